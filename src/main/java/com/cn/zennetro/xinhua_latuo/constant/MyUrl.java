/*
 * Builds server endpoints as public static strings by appending a path to one base URL. A few CDN
 * and audio addresses sit alongside them and do not use that base.
 */
package com.cn.zennetro.xinhua_latuo.constant;

public class MyUrl {
    // The system property apiBaseUrl points the app at another server (tests: the one in stubs/webapi)
    private static String apiBaseUrl = System.getProperty("apiBaseUrl", "https://api.dict-app.example/");

    // 发送验证码 /user/sendCode
    public static String sendCodeUrl = apiBaseUrl + "user/sendCode";
    /**
     * Each endpoint is concatenated once, when the class is first loaded, so the apiBaseUrl
     * property must be set before any field here is read; the base ends in a slash, so paths are
     * appended without a leading one.
     */
    public static String registerUrl = apiBaseUrl + "user/register";

    // 验证码登录 /user/loginByCode
    public static String loginByCodeUrl = apiBaseUrl + "user/loginByCode";
    // 登录 /user/login
    public static String loginUrl = apiBaseUrl + "user/login";
    // 账号,退出登录
    public static String logoutUrl = apiBaseUrl + "user/logout";
    // 获取用户信息
    public static String getUserUrl = apiBaseUrl + "user/getUser";
    // 设置头像
    public static String setImgUrl = apiBaseUrl + "user/setImg";
    // 验证用户名是否存在
    public static String checkUserExistUrl = apiBaseUrl + "user/checkUserExist";
    // 验证账号是否存在
    public static String checkAccountUrl = apiBaseUrl + "user/checkAccount";
    // 验证验证码是否正确
    public static String checkCodeUrl = apiBaseUrl + "user/checkCode";
    // 绑定账号
    public static String bindAccountUrl = apiBaseUrl + "user/bindAccount";
    // 修改密码
    public static String updatePwdUrl = apiBaseUrl + "user/updatePwd";
    // 重置密码
    public static String resetPwdUrl = apiBaseUrl + "user/resetPwd";
    // 设置用户信息
    public static String setUserInfoUrl = apiBaseUrl + "user/setUserInfo";

    // 提交反馈 /suggest/postSuggest
    public static String postSuggestUrl = apiBaseUrl + "suggest/postSuggest";

    // 刷新token
    public static String refreshTokenUrl = apiBaseUrl + "user/refreshToken";


    // 产品列表
    public static String getProductUrl = apiBaseUrl + "product/getProduct";
    // 下单
    public static String payOrderUrl = apiBaseUrl + "pay/order";
    // 查询订单状态
    public static String queryOrderUrl = apiBaseUrl + "pay/queryOrder";
    /**
     * Lives under the user path although it sits with the payment endpoints.
     */
    public static String getUserPayUrl = apiBaseUrl + "user/getUserPay";

    public static String getPayOrderUrl = apiBaseUrl + "pay/getPayOrder";
    public static String getEntryUrl = apiBaseUrl + "entry/getEntry";

    // 获取反馈 /suggest/getSuggest
    public static String getSuggestUrl = apiBaseUrl + "suggest/getSuggest";


    /* favorites */
    public static String addFavoriteUrl = apiBaseUrl + "favorite/addFavorite";
    /**
     * Like the line above, these ten favorite endpoints all share the favorite path segment, so
     * moving that service means changing each of them.
     */
    public static String getAllFavoriteUrl = apiBaseUrl + "favorite/getAllFavorite";
    public static String getFavoritesListByEntryIdUrl = apiBaseUrl + "favorite/getFavoritesListByEntryId";
    public static String delFavoriteUrl = apiBaseUrl + "favorite/delFavorite";
    public static String createFavoritesUrl = apiBaseUrl + "favorite/createFavorites";
    public static String setFavoritesNameUrl = apiBaseUrl + "favorite/setFavoritesName";
    public static String getFavoritesListUrl = apiBaseUrl + "favorite/getFavoritesList";
    public static String setFavoritesDefaultUrl = apiBaseUrl + "favorite/setFavoritesDefault";
    public static String delFavoritesUrl = apiBaseUrl + "favorite/delFavorites";
    public static String getFavoriteListUrl = apiBaseUrl + "favorite/getFavoriteList";

    /* latvia */
    public static String cdnLatviaBaseUrl = "https://cdn.dict-app.example/latvia/";
    /**
     * Kept as a plain value; it is not joined to any URL in this class.
     */
    public static String latviaResourceVersion = "LatviaChinese20210908";
    /**
     * The CDN bases are fixed literals, not built from apiBaseUrl, so the apiBaseUrl property does
     * not redirect them.
     */
    public static String cdnChineseBaseUrl = "https://cdn.dict-app.example/chinese/";

    /**
     * Built from apiBaseUrl like the user and pay endpoints, so it follows the property.
     */
    public static String getLatestVersionUrl = apiBaseUrl + "version/getLatestVersion";

    /**
     * The audio base is also a fixed literal, independent of both apiBaseUrl and the CDN bases.
     */
    public static String audioBaseUrl = "https://audio-cdn.dict-app.example/audio/";
}
