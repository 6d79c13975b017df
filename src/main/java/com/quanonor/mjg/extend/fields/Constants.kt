package com.quanonor.mjg.extend.fields

/**
 * app常量
 */
object Constants {
    //签名加密秘钥
    const val APP_CONFIG_SIGN_KEY =  "SIGN_KEY_PLACEHOLDER"
    //data 解密 加密秘钥
    const val APP_CONFIG_DES_KEY = "DES_KEY_PLACEHOLDER"


    //协议地址
    const val PATH_ASSERT_AGREEMENT_USER_PROTOCOL = "file:///android_asset/agreement.html"

    //日志路径
    const val PATH_LOG = ""
    //内部存储
    const val PATH_DOWNLOAD = ""

    //微信插件
    const val PATH_ASSERT_WECHAT_PLUGIN = "file:///android_asset/btgame_wechat_pay.apk"

}
