/*
 * Shows a paged, pull-to-refresh list of server entries filtered by game type and by a date
 * choice, driven by a ServerViewModel shared through the activity's LifecycleModelProviders. The
 * three round buttons set the game type and the dropdown sets the date, and each then refreshes
 * the list, whose listener resets the page and calls vm.request(). Results come back through the
 * serverData and serverNoMore observers, which end the loading state and replace the adapter
 * contents. All wiring happens in doInitOnCreate, which ends by clicking the first type button so
 * the first load happens at once.
 */
package com.quanonor.mjg.ui.fragment.main.discovery

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.game.ServerInfoBean
import com.quanonor.mjg.enums.ServerDate
import com.quanonor.mjg.model.ServerViewModel
import com.quanonor.mjg.ui.holder.server.ServerHolder
import com.quanonor.mjg.ui.popup.SpinerPopWindow
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import me.jessyan.lifecyclemodel.LifecycleModelProviders

class DiscoveryServerFragment : BaseFragment() {

	override var skip = true
	override var mLayoutResId = R.layout.fragment_discovery_server

	private lateinit var mAdapter: BaseRecyclerAdapter<ServerInfoBean>
	lateinit var vm: ServerViewModel

	//选择框中显示的日期选项
	lateinit var currentList: List<String>

	private var mSpinerPopWindow: SpinerPopWindow? = null

	private var mCurrentDate = ServerDate.BT_TODAY

	//当前选中的游戏类型
	lateinit var mCurrentView: QMUIRoundButton

	override fun doInitOnCreate() {
		// Matches the "today" case of getSpinerList, since dt starts as "today".
		currentList = mutableListOf(getString(R.string.mingrikaifu), getString(R.string.lishikaifu))

		// Reuses the instance stored under the class simple name, or makes a new one; dt is then
		// forced to "today" and the instance is stored back, so a reused model is reset to today.
		vm = LifecycleModelProviders.of(_mActivity).get(ServerViewModel::class.java.simpleName) as ServerViewModel? ?: ServerViewModel()
		vm.dt = "today"
		LifecycleModelProviders.of(_mActivity).put(ServerViewModel::class.java.simpleName, vm)

		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).layoutManager = LinearLayoutManager(_mActivity)
		mAdapter = BaseRecyclerAdapter(mutableListOf(), R.layout.item_gameinfo_server, ServerHolder::class.java)

		// Makes this fragment reachable from the adapter under tag_first.
		mAdapter.setTag(R.id.tag_first,this)
		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).adapter = mAdapter
		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setEmptyView(requireView().findViewById(R.id.ivEmpty))

		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setRefreshProgressStyle(3)
		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setArrowImageView(R.drawable.ic_pulltorefresh_arrow)
		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setLoadingListener(object : XRecyclerView.LoadingListener {
			override fun onLoadMore() {
				// The page is advanced before the request so the request reads the next page.
				vm.page += 1
				vm.request()
			}

			override fun onRefresh() {
				vm.page = 1
				vm.request()
			}
		})

		mSpinerPopWindow = SpinerPopWindow(_mActivity, currentList, object : SpinerPopWindow.SpinnerClickListener {
			override fun onClick(str: String?) {
				setTextImage(R.mipmap.ic_spiner_arrow_down)
				requireView().findViewById<TextView>(R.id.tvSpinner).text = str ?: ""
				// The displayed label itself is passed to setDate; a null label becomes an empty
				// string.
				vm.setDate(str ?: "")
				// Goes through onRefresh, so the new date is loaded from page 1.
				requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).refresh()
			}
		})

		requireView().findViewById<QMUIRoundButton>(R.id.qrb1).setOnClickListener {
			processButtonStatus(requireView().findViewById(R.id.qrb1),1, vm)
		}

		requireView().findViewById<QMUIRoundButton>(R.id.qrb2).setOnClickListener {
			processButtonStatus(requireView().findViewById(R.id.qrb2),2, vm)
		}

		requireView().findViewById<QMUIRoundButton>(R.id.qrb3).setOnClickListener {
			processButtonStatus(requireView().findViewById(R.id.qrb3),3, vm)
		}

		requireView().findViewById<TextView>(R.id.tvSpinner).setOnClickListener {
			showSpinnerPopup()
		}

		vm.serverData.observe(this, Observer { data ->
			requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).refreshComplete()
			requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).loadMoreComplete()
			// Replaces the whole list; a null result becomes empty, which lets the empty view
			// show.
			mAdapter.setAll(data ?: mutableListOf())
			mAdapter.notifyDataSetChanged()
		})

		// A null flag counts as more data still available.
		vm.serverNoMore.observe(this, Observer { more ->
			requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).setNoMore(more ?: false)
		})

		//默认选中第一个游戏类型
		requireView().findViewById<QMUIRoundButton>(R.id.qrb1).performClick()
	}

	//根据不同日期(今日, 历史, 明日)组合不同的选择框内容
	private fun getSpinerList(): List<String> {
		// Offers only the two dates not currently selected; for example, dt "lishi" gives the
		// today and tomorrow labels, and an unknown dt falls back to the today options.
		return when (vm.dt) {
			"today" -> mutableListOf(getString(R.string.mingrikaifu), getString(R.string.lishikaifu))
			"lishi" -> mutableListOf(getString(R.string.jinrikaifu), getString(R.string.mingrikaifu))
			"tomorrow" -> mutableListOf(getString(R.string.jinrikaifu), getString(R.string.lishikaifu))
			else -> mutableListOf(getString(R.string.mingrikaifu), getString(R.string.lishikaifu))
		}
	}

	//显示选择框
	private fun showSpinnerPopup() {
		currentList = getSpinerList()
		mSpinerPopWindow?.setData(currentList)
		// The popup is 86dp wide, and the -20 y offset lifts it toward the spinner text.
		mSpinerPopWindow?.width = SizeUtils.dp2px(86f)
		mSpinerPopWindow?.showAsDropDown(requireView().findViewById<TextView>(R.id.tvSpinner), 0, -20)
		setTextImage(R.drawable.layer_arrow_up)
	}

	/**
	 * A null resId clears the right-hand arrow; otherwise bounds are set to the drawable's minimum
	 * size, because setCompoundDrawables draws nothing without bounds.
	 */
	private fun setTextImage(resId: Int?) {
		if (resId == null) {
			val tvSpinner = requireView().findViewById<TextView>(R.id.tvSpinner)
			tvSpinner?.setCompoundDrawables(null, null, null, null)
			return
		}
		val drawable = resources.getDrawable(resId)
		drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
		requireView().findViewById<TextView>(R.id.tvSpinner)?.setCompoundDrawables(null, null, drawable, null)
	}

	private fun processButtonStatus(qrb: QMUIRoundButton, type: Int, vm: ServerViewModel) {
		// The selected button stays disabled so it cannot be clicked again; the previous one is
		// re-enabled, and the isInitialized check covers the first call from performClick.
		qrb.isEnabled = false
		if (this::mCurrentView.isInitialized) {
			mCurrentView.isEnabled = true
		}
		mCurrentView = qrb
		vm.gameType = type.toString()
		vm.page = 1
		requireView().findViewById<XRecyclerView>(R.id.xRlvCoupon).refresh()
	}
}
