/*
 * Runs the task page: a horizontal sign-in strip and a vertical task list, both filled from one
 * getAllTask response in loadTasks. Every user update reloads the tasks. Signing in and claiming a
 * reward both go through callback, whose refetch of the user leads back to loadTasks. The page
 * hands itself to TaskAdapter. actionTask routes a tapped task either to the server or to another
 * screen. recommendGameId is the one value carried from a load to a later tap.
 */
package com.quanonor.mjg.ui.fragment.main.task

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.task.SignBean
import com.quanonor.mjg.bean.task.TaskBean
import com.quanonor.mjg.bean.task.TaskData
import com.quanonor.mjg.bean.task.TaskUIBean
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.enums.UIPages
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.adapter.task.TaskAdapter
import com.quanonor.mjg.ui.adapter.task.TaskSignHolder
import com.quanonor.mjg.ui.fragment.main.StoreFragment
import com.quanonor.mjg.ui.fragment.score.ScoreCenterFragment
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import me.yokeyword.fragmentation.SupportFragment

/**
 * 任务: the sign-in calendar (sign_do) and the daily / newcomer tasks of task_page
 */
class TaskManagerFragment : BaseFragment() {

    /**
     * Layout inflated by BaseFragment into mRootView, which every findViewById here reads.
     */
    override var mLayoutResId: Int = R.layout.fragment_task_manager

    /**
     * Nullable so loadTasks can tell whether doInitOnCreate has built the views yet.
     */
    private var adapter: TaskAdapter? = null
    private lateinit var signAdapter: BaseRecyclerAdapter<SignBean>
    /**
     * Set by each successful load, and empty until then; only the dt_1 task reads it.
     */
    private var recommendGameId = ""

    override fun doInitOnCreate() {
        // The second argument is true only when the page stands alone rather than inside a parent
        // fragment.
        initTitleBar(R.string.task_title, parentFragment == null)
        // Starts empty; loadTasks replaces its rows with the server's sign list.
        signAdapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_task_sign, TaskSignHolder::class.java)
        mRootView.findViewById<RecyclerView>(R.id.rlvSign).run {
            layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            // Inside run, adapter is the RecyclerView's own property, so this assigns signAdapter
            // to the strip.
            adapter = signAdapter
        }
        adapter = TaskAdapter(_mActivity, this)
        mRootView.findViewById<RecyclerView>(R.id.rlvTask).run {
            layoutManager = LinearLayoutManager(_mActivity)
            // The qualifier is needed because a bare adapter inside run would resolve to the
            // RecyclerView's property, not the fragment's TaskAdapter.
            adapter = this@TaskManagerFragment.adapter
        }
        mRootView.findViewById<TextView>(R.id.tvSign).setOnClickListener {
            // Nothing is sent when checkLogin returns false; on success the toast shows before the
            // user refetch.
            if (checkLogin()) HttpApiHelper.doSign(callback { ToastUtils.showShort(R.string.task_signed) })
        }
    }

    /** Also runs once the page starts with the signed-in user. */
    override fun onUserUpdate(bean: UserInfo?) {
        // The bean is ignored, so a null user still triggers a reload.
        loadTasks()
    }

    private fun loadTasks() {
        // An update that arrives before doInitOnCreate returns here, so no view is touched before
        // it exists.
        if (adapter == null) return
        HttpApiHelper.getAllTask(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val type = object : TypeToken<BaseBean<TaskData>>() {}.type
                // A missing response or body is parsed as an empty string.
                val bean: BaseBean<TaskData> = GsonUtils.parseJson(response?.body() ?: "", type)
                val data = bean.data
                // On a failed answer the toast shows the server's message, and the rows already
                // shown stay as they were.
                if (!bean.isOk() || data == null) {
                    ToastUtils.showShort(bean.msg)
                    return
                }
                recommendGameId = data.recommend_gameid ?: ""
                // Daily tasks come first, then newcomer tasks. For example, two daily tasks and no
                // newcomer tasks give five rows: header, task, blank, task, blank.
                val rows = ArrayList<TaskUIBean>()
                addTasks(rows, getStr(R.string.task_daily), data.task_dt)
                addTasks(rows, getStr(R.string.task_newcomer), data.task_nt)
                adapter?.data = rows
                adapter?.notifyDataSetChanged()
                // A missing sign_arr empties the strip.
                signAdapter.setAll(data.sign_arr?.sign_list ?: emptyList())
                mRootView.findViewById<TextView>(R.id.tvSignInfo).text =
                    getStr(R.string.task_sign_info, data.sign_arr?.continued_days ?: "0", data.sign_arr?.intergral ?: "0")
            }
        })
    }

    /**
     * A null or empty list adds nothing, not even its header row. Every task is followed by one
     * argument-less TaskUIBean row.
     */
    private fun addTasks(rows: MutableList<TaskUIBean>, title: String, tasks: List<TaskBean>?) {
        if (tasks.isNullOrEmpty()) return
        rows.add(TaskUIBean(title))
        for (task in tasks) {
            rows.add(TaskUIBean(task))
            rows.add(TaskUIBean())
        }
    }

    /**
     * Runs onOk for an ok answer, then fetches the user again (its score changed), which reloads
     * the tasks; otherwise shows the server's message.
     */
    private fun callback(onOk: () -> Unit) = object : StringCallback() {
        override fun onSuccess(response: Response<String>?) {
            if (!CheckLoginJson.isNotTokenFailure(response)) return
            val bean: BaseBean<Any> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
            if (bean.isOk()) {
                onOk()
                // With no stored user there is no refetch, so the task list is not reloaded after
                // the toast.
                UserInfoModel.getUserInfo()?.let { getUserInfo(it.username ?: "", it.token ?: "", true) }
            } else {
                ToastUtils.showShort(bean.msg)
            }
        }
    }

    /**
     * Status "1" claims the reward; status "0" opens the screen where the task is done.
     */
    fun actionTask(bean: TaskBean) {
        if (!checkLogin()) return
        // A null tid is sent as an empty string.
        if (bean.status == "1") {
            HttpApiHelper.commitTask(bean.tid ?: "", callback { ToastUtils.showShort(R.string.task_reward_got) })
            return
        }
        // Any status other than "0" or "1" makes the tap do nothing.
        if (bean.status != "0") return
        when (bean.task_icon) {
            "dt_1" -> {
                // Commenting: the game the server recommends for it.
                put("game_detail_type", "-1")
                // Empty when no load has succeeded yet or the server sent no recommend_gameid.
                put("game_detail_id", recommendGameId)
                turn(UIPages.GAME_DETAIL_F)
            }
            "dt_2" -> host().start(StoreFragment())
            "dt_4" -> host().start(ScoreCenterFragment())
            else -> ToastUtils.showShort(bean.description)
        }
    }

    /** Inside the main page's tab the page is a child; new screens start from its host. */
    private fun host(): SupportFragment = parentFragment as? SupportFragment ?: this
}
