/*
 * Wraps one list row whose type code is fixed by the constructor used: task gives 1, title 2, no
 * argument 3.
 */
package com.quanonor.mjg.bean.task

/**
 * type: 1 = task, 2 = title, 3 = ad
 */
class TaskUIBean {

    var type = -1
    var task: TaskBean? = null
    var title: String? = null

    constructor() {
        type = 3
    }

    constructor(task: TaskBean) {
        type = 1
        this.task = task
    }

    constructor(title: String) {
        type = 2
        this.title = title
    }
}
