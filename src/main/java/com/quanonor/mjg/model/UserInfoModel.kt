/*
 * Keeps the logged-in user in LiveData, persisted with Hawk under user_info, with its auth stored
 * in MMKV. resume() restores the user through the same checks as updateUser(), and logOut() clears
 * all three stores. It also keeps a list of account names, most recent first, through
 * ListDataSave, and getUserInfoJson() serializes the current username and token.
 */
package com.quanonor.mjg.model

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.cache.ListDataSave
import com.quanonor.mjg.utils.TgidUtils
import com.orhanobut.hawk.Hawk
import com.tencent.mmkv.MMKV
import java.util.LinkedList

object UserInfoModel {
    val userData = MutableLiveData<UserInfo>()
    val picData = MutableLiveData<String>()
    private var MaxSaveLoggedAccount = 5
    fun getUserInfo() = userData.value

    fun updateUser(user: UserInfo?) {
        // A user that is null or lacks a token is ignored, so it never replaces the current user
        // or the stored one.
        if (user != null && !TextUtils.isEmpty(user.token)) {
            if (!TextUtils.isEmpty(user.tgid)) TgidUtils.setTgid(
                user.tgid ?: TgidUtils.getChannelFromApk()
            );
            // auth is written only when it is non-empty, so otherwise the older stored auth stays.
            if (!TextUtils.isEmpty(user.auth)) MMKV.defaultMMKV().encode("login_auth", user.auth)
            userData.value = user
            Hawk.put("user_info", user)
        }
    }

    fun resume() {
        val data = Hawk.get<UserInfo?>("user_info")
        data?.let { updateUser(it) }
    }

    fun logOut() {
        Hawk.delete("user_info")
        MMKV.defaultMMKV().removeValueForKey("login_auth");
        userData.value = null
    }

    /**
     * Logged in means a user is present and its token is non-empty.
     */
    fun isLogin() = if (userData != null && userData.value != null) (userData.value?.token
        ?: "") != "" else false
//region 保存登录记录功能
    /**
     * 保存登录的用户名
     */
    fun saveLoggedAccount(account: String) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        val save = ListDataSave(Utils.getApp(), "BTgame_GeneralSettings");
        var listName = save.getDataList("User_Name_List_Tag");
        if (listName == null) {
            listName = LinkedList<String>();
        }
        // Breaking right after remove() keeps the iterator from advancing over a changed list.
        // Example: with [a, b, c], saving b gives [b, a, c].
        val iterator = listName.iterator();
        while (iterator.hasNext()) {
            val loggedName = iterator.next();
            if (account.equals(loggedName)) {
                listName.remove(loggedName);
                break;
            }
        }
        listName.add(0, account);
        save.setDataList("User_Name_List_Tag", listName);
    }
/**
     * 替换保存原有用户名保存到最前面
     */
fun replaceLoggedAccount(fromAccount: String, toAccount: String) {
    // Example: with [a, b], replace(b, c) gives [c, a]. If fromAccount is absent, or toAccount is
    // met first, nothing is saved.
    if ((!TextUtils.isEmpty(fromAccount)) && (!TextUtils.isEmpty(toAccount))) {
        val save = ListDataSave(Utils.getApp(), "BTgame_GeneralSettings");
        var listName = save.getDataList("User_Name_List_Tag");
        if (listName == null) {
            listName = LinkedList<String>();
        }
        var found = false;
        val iterator = listName.iterator();
        while (iterator.hasNext()) {
            val name = iterator.next();
            if (toAccount.equals(name)) {
                return;
            }
            if (fromAccount.equals(name)) {
                found = true;
                listName.remove(name);
                break;
            }
        }
        if (!found) {
            return;
        }
        listName.add(0, toAccount);
        save.setDataList("User_Name_List_Tag", listName);
    }
}

/**
 * 获取所有的已登录的用户列表
 */
fun getLoggedAccount(): List<String> {
    val save =
        ListDataSave(Utils.getApp(), "BTgame_GeneralSettings");
    var listName = save.getDataList("User_Name_List_Tag");
    // Only the first MaxSaveLoggedAccount (5) names are returned, and the stored list itself is
    // never trimmed here.
    if (listName.size >= MaxSaveLoggedAccount) {
        listName = listName.subList(0, MaxSaveLoggedAccount);
    }
    return listName;
}

/**
 * 获取最近一个已登录的用户名
 */
fun getLastLoggedAccount(): String {
    val save =
        ListDataSave(Utils.getApp(), "BTgame_GeneralSettings");
    val listName = save.getDataList("User_Name_List_Tag");
    // Returns an empty string when no name is stored.
    if (listName != null && listName.size > 0) return listName.get(0)
    return "";
}

//endregion
    fun getUserInfoJson(): String {
        val userInfo = getUserInfo()
        val user = User()
        // Both fields are always present, so without a user the JSON is
        // {"username":"","token":""}.
        if (userInfo == null) {
            user.username = ""
            user.token = ""
        } else {
            var username = userInfo.username ?: ""
            var token = userInfo.token ?: ""
            if (TextUtils.isEmpty(username)) user.username = ""
            else user.username = username
            if (TextUtils.isEmpty(token)) user.token = ""
            else user.token = token
        }
        return Gson().toJson(user)
    }

    data class User(
        var username: String = "",
        var token: String = ""
    )
}
