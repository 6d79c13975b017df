/*
 * Groups two task lists, a recommended game id and sign-in data; the two-argument constructor sets
 * only the lists.
 */
package com.quanonor.mjg.bean.task

/**
 * 任务详情
 */
class TaskData() {
    var task_dt: MutableList<TaskBean>? = ArrayList()
    var task_nt: MutableList<TaskBean>? = ArrayList()
    var recommend_gameid: String? = ""
    var sign_arr: SignData? = null

    constructor(task_dt: MutableList<TaskBean>?, task_nt: MutableList<TaskBean>?) : this() {
        this.task_dt = task_dt
        this.task_nt = task_nt
    }


    /**
     * Prints only the two task lists.
     */
    override fun toString(): String {
        return "TaskData(task_dt=$task_dt, task_nt=$task_nt)"
    }
}
