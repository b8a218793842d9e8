/*
 * Wraps decoded entry text so each entry carries its refid: Chinese entries as a JSON array with a
 * refid key, Latvian entries as an HTML div.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * 词条内容（cnmain/lvmain解码后的文本）转页面内容
 */
public class CommonContentStringUtils {

    // 汉语词条：JSON数组，每个对象加上refid；保持字段顺序，第一个"("仍是playCnAudio的
    public static String buildCnContent(String refid, String text) {
        // Throws ClassCastException if the text is not a JSON array of objects; refid is added as
        // each object's last key.
        JSONArray array = (JSONArray) JSON.parse(text, Feature.OrderedField);
        for (int i = 0; i < array.size(); i++) {
            ((JSONObject) array.get(i)).put("refid", refid);
        }
        return array.toJSONString();
    }

    // 拉脱维亚语词条：HTML片段，外包一层带refid的div
    public static String buildLvContent(String refid, String text) {
        return "<div class=\"entry\" id=\"" + refid + "\">" + text + "</div>";
    }
}
