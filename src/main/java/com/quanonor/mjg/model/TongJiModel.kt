/*
 * Counts events per position and index in MMKV, storing each as the string position_index_count,
 * and keeps the used keys in a set persisted with Hawk. getJson() reports every key whose time
 * stamp is missing or not from today as TongJiBean JSON. It then deletes that key's count and
 * stamps it with the current time, so a key is reported at most once a day.
 */
package com.quanonor.mjg.model

import com.quanonor.mjg.bean.TongJiBean
import com.quanonor.mjg.http.GsonUtils
import com.orhanobut.hawk.Hawk
import com.tencent.mmkv.MMKV
import java.util.Calendar

object TongJiModel {
    private const val KEY_PREFIX="statistical_"
    private const val KEY_TIME_PREFIX="statistical_time_"
    private var keySet= mutableSetOf<String>()
    init {
        keySet= Hawk.get("statistical_list", mutableSetOf<String>())
    }
    fun save(position:Int, index:Int=1){
        // Only index 1 to 30 is counted, and 0 or any value above 30 is dropped.
        if(index==0||index>30){
            return
        }
        val key="${position}_$index"
        val resultKey="$KEY_PREFIX${key}"
        // Example: save(3, 2) with nothing stored reads the default "3_2_0", splits it, adds 1 to
        // the 0 and writes "3_2_1".
        val findStr=MMKV.defaultMMKV().decodeString(resultKey,"${key}_0")
        findStr?.let {
            val list=it.split("_")
            val value=(list[2].toIntOrNull()?:0)+1//value==position_index_value
            MMKV.defaultMMKV().encode(resultKey,"${key}_$value")
            keySet.add(key)
            Hawk.put("statistical_list", keySet)
        }

    }

    fun getJson():String{
        // Returns an empty string, not an empty JSON array, when no key was ever saved.
        if(keySet.isEmpty()){
            return ""
        }
        val list= mutableListOf<TongJiBean>()
        for(key in keySet){
            val timeStamp=MMKV.defaultMMKV().decodeLong("$KEY_TIME_PREFIX$key",0)
            if(timeStamp==0L||!isToday(timeStamp)){
                //如果已经过期或没有时间戳，就清理掉该key
                val findStr=MMKV.defaultMMKV().decodeString("$KEY_PREFIX${key}","${key}_1")
                val items=findStr?:"${key}_1"
                var cate=0
                var value=1
                var index=1
                try{
                    val values=items.split("_")
                    //value==position_index_value
                    cate=values[0].toIntOrNull()?:0
                    index=values[1].toIntOrNull()?:1
                    value=values[2].toIntOrNull()?:1
                }catch (e:Exception){
                    e.printStackTrace()
                }
                list.add(TongJiBean(cate, index, value))
                // Once the count is removed, the next save() for this key starts again from 1.
                MMKV.defaultMMKV().removeValueForKey("$KEY_PREFIX${key}")
                MMKV.defaultMMKV().encode("$KEY_TIME_PREFIX${key}",System.currentTimeMillis())
            }
        }
        val json=GsonUtils.getGson().toJson(list)
        println(json)
        return json
    }

    private fun isToday(ms:Long):Boolean{
        val c = Calendar.getInstance()
        clearCalendar(c,Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
        // From local midnight today up to, not including, tomorrow's.
        val thisDay=c.getTimeInMillis()
        c.add(Calendar.DAY_OF_MONTH,1)
        return ms>=thisDay&&ms<c.getTimeInMillis()
    }

    private fun clearCalendar(c:Calendar,vararg fields:Int){
        for (field in fields) {
            c.set(field, 0)
        }
    }

    /**
     * Forgets only the key set, and the counts and stamps in MMKV stay.
     */
    fun clear(){
        keySet.clear()
        Hawk.delete("statistical_list")
    }
}
