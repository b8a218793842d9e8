package com.cn.zennetro.xinhua_latuo.search.enums;

/**
 * Each key is a digit string from "1" to "5" paired with one stroke character.
 */
public enum StartWith {
    START1("1", "一"),
    START2("2", "丨"),
    START3("3", "丿"),
    START4("4", "丶"),
    START5("5", "乛");

    private String key;
    private String value;

    private StartWith(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Looks the argument up as a key. For example, "3" returns START3. An unknown key maps to "",
     * which no value equals, so the result is null.
     */
    public static StartWith getActionType(String key) {
        for (StartWith action : StartWith.values()) {
            if (action.getValue().equals(getValueByKey(key))) {
                return action;
            }
        }
        return null;
    }

    /**
     * Returns "" rather than null when no key matches, including when the key is null.
     */
    public static String getValueByKey(String key){
        StartWith[] Startwiths = StartWith.values();
        for(int i = 0; i<Startwiths.length; i++){
            if(Startwiths[i].getKey().equals(key)){
                return Startwiths[i].getValue();
            }
        }

        return "";
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
