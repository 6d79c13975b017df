/*
 * Carries one task's fields as nullable strings that start empty; they are set one by one after
 * the no-arg constructor, or all at once through the full constructor.
 */
package com.quanonor.mjg.bean.task

class TaskBean {


    var description: String? = ""
    var finished_count: String? = ""
    var reward_intergral: String? = ""
    var status: String? = ""
    var task_count: String? = ""
    var task_icon: String? = ""
    var task_name: String? = ""
    var task_type: String? = ""
    var tid: String? = ""

    constructor()
    /**
     * Calls the no-arg constructor first, then overwrites all nine fields with the given values,
     * nulls included.
     */
    constructor(
        description: String?,
        finished_count: String?,
        reward_intergral: String?,
        status: String?,
        task_count: String?,
        task_icon: String?,
        task_name: String?,
        task_type: String?,
        tid: String?
    ) : this() {
        this.description = description
        this.finished_count = finished_count
        this.reward_intergral = reward_intergral
        this.status = status
        this.task_count = task_count
        this.task_icon = task_icon
        this.task_name = task_name
        this.task_type = task_type
        this.tid = tid
    }

    /**
     * Lists all nine fields in declaration order; a null field prints as the text null.
     */
    override fun toString(): String {
        return "TaskBean(description=$description, finished_count=$finished_count, reward_intergral=$reward_intergral, status=$status, task_count=$task_count, task_icon=$task_icon, task_name=$task_name, task_type=$task_type, tid=$tid)"
    }


}
