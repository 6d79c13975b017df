/*
 * Builds the top-up page from one getPayData response. It shows a horizontal currency list, a
 * three-column grid of amounts for the chosen currency, the visible pay types in server order, and
 * the chosen pay type. The selection is held in the companion's CURRENT_CURRENCY_POSITION and
 * CURRENT_ITEM, which are static and so outlive this instance. Choosing a currency redraws its
 * amounts and fetches fresh rates, and tapping pay sends payDo with the chosen type, amount and
 * currency. load needs the adapters made in doInitOnCreate, so it returns early before them.
 */
package com.quanonor.mjg.ui.fragment.main

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.quanonor.mjg.R
import com.quanonor.mjg.base.BaseFragment
import com.quanonor.mjg.bean.BaseBean
import com.quanonor.mjg.bean.store.PayTypeBean
import com.quanonor.mjg.bean.store.RateBean
import com.quanonor.mjg.bean.store.StoreBean
import com.quanonor.mjg.bean.store.StoreDataBean
import com.quanonor.mjg.bean.user.UserInfo
import com.quanonor.mjg.http.CheckLoginJson
import com.quanonor.mjg.http.GsonUtils
import com.quanonor.mjg.http.HttpApiHelper
import com.quanonor.mjg.model.UserInfoModel
import com.quanonor.mjg.ui.fragment.paypal.PaypalRiskRequestFragment
import com.quanonor.mjg.ui.holder.store.CurrencyHolder
import com.quanonor.mjg.ui.holder.store.PayTypeHolder
import com.quanonor.mjg.ui.holder.store.StoreHolder
import com.quanonor.mjg.ui.holder.store.StoreTypeHolder
import com.quanonor.mjg.utils.ToastUtils
import com.quanonor.mjg.xrlv.BaseRecyclerAdapter
import com.tencent.mmkv.MMKV
import me.yokeyword.fragmentation.SupportFragment

/**
 * 商城: top-up amounts per currency (payorder), the pay types, and paydo. A first PayPal payment
 * (no successful one in pay_recommend_arr) also opens the PayPal risk pictures.
 */
class StoreFragment : BaseFragment() {

    companion object {
        /**
         * An index into currencyAdapter.data (only the currencies that have amounts), not into
         * CURRENCIES.
         */
        var CURRENT_CURRENCY_POSITION = 0
        /**
         * An index into amountAdapter.data, reset from default_amount_index on each load.
         */
        var CURRENT_ITEM = 0

        /** Amount (times the currency's rate) from which a new user gets the bonus tag: init_min_amount. */
        val JIAMA: Float
            get() = MMKV.defaultMMKV().decodeString("init_min_amount", "")?.toFloatOrNull() ?: Float.MAX_VALUE

        /** Registered no longer ago than init_min_reg_time days. */
        fun isNewUser(): Boolean {
            // A missing or non-numeric regtime means not a new user.
            val regTime = UserInfoModel.getUserInfo()?.regtime?.toLongOrNull() ?: return false
            // A missing or non-numeric limit also means not a new user.
            val limit = MMKV.defaultMMKV().decodeString("init_min_reg_time", "")?.toLongOrNull() ?: return false
            // regtime is compared in seconds. Example: a limit of 7 counts the user as new up to
            // 604800 seconds after registration.
            return System.currentTimeMillis() / 1000 - regTime <= limit * 86400
        }

        /**
         * These codes are also the values in paySort and the paytype of payRecommendArr.
         */
        const val PAY_PAYPAL = 1
        const val PAY_MOL = 2
        const val PAY_P99 = 3

        /** The currencies of StoreDataBean, in this order; a currency's rate_id is its index + 1. */
        val CURRENCIES = listOf("TWD", "USD", "HKD", "CNY", "MYR", "SGD", "THB", "IDR", "VND")
    }

    override var mLayoutResId: Int = R.layout.fragment_store

    /**
     * Replaced on each load and on each currency tap.
     */
    private var rates = RateBean()
    /**
     * Currency code to its amounts, holding only the currencies whose list is non-empty.
     */
    private var amounts = mapOf<String, List<Int>>()
    private var payType: PayTypeBean? = null
    private lateinit var currencyAdapter: BaseRecyclerAdapter<String>
    private lateinit var amountAdapter: BaseRecyclerAdapter<StoreBean>
    private lateinit var typeAdapter: BaseRecyclerAdapter<PayTypeBean>
    private lateinit var chosenAdapter: BaseRecyclerAdapter<PayTypeBean>

    override fun doInitOnCreate() {
        // The second argument is true only when this page is not embedded in another fragment.
        initTitleBar(R.string.store_title, parentFragment == null)
        currencyAdapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_currency, CurrencyHolder::class.java)
        currencyAdapter.setmOnItemClickListener { _, position, _ ->
            CURRENT_CURRENCY_POSITION = position
            showAmounts()
            // The rate id comes from the currency's place in CURRENCIES, plus one; "HKD" gives 3,
            // and an empty currency gives 0.
            HttpApiHelper.getRate(CURRENCIES.indexOf(currency()) + 1, object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean: BaseBean<RateBean> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<RateBean>>() {}.type)
                    // Only an ok response with data replaces the rates; the grid is redrawn so
                    // rate-based values update.
                    bean.data?.takeIf { bean.isOk() }?.let {
                        rates = it
                        amountAdapter.notifyDataSetChanged()
                    }
                }
            })
        }
        // The adapter carries this fragment under tag_first.
        amountAdapter = BaseRecyclerAdapter<StoreBean>(ArrayList(), R.layout.item_store, StoreHolder::class.java)
            .setTag(R.id.tag_first, this)
        amountAdapter.setmOnItemClickListener { _, position, _ ->
            CURRENT_ITEM = position
            // The whole grid is redrawn so both the old and the new selection repaint.
            amountAdapter.notifyDataSetChanged()
        }
        typeAdapter = BaseRecyclerAdapter<PayTypeBean>(ArrayList(), R.layout.item_store_type, StoreTypeHolder::class.java)
            .setTag(R.id.tag_first, this)
        chosenAdapter = BaseRecyclerAdapter(ArrayList(), R.layout.item_pay_type, PayTypeHolder::class.java)
        list(R.id.rlvCurrency, currencyAdapter, LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false))
        list(R.id.rlvAmount, amountAdapter, GridLayoutManager(_mActivity, 3))
        list(R.id.rlvPayType, typeAdapter, LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false))
        list(R.id.rlvPayChosen, chosenAdapter, LinearLayoutManager(_mActivity))
        mRootView.findViewById<TextView>(R.id.tvPay).setOnClickListener { pay() }
    }

    private fun list(id: Int, adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager) {
        mRootView.findViewById<RecyclerView>(id).run {
            layoutManager = manager
            this.adapter = adapter
        }
    }

    /** Also runs once the page starts with the signed-in user. */
    override fun onUserUpdate(bean: UserInfo?) {
        load()
    }

    private fun load() {
        // onUserUpdate can run before doInitOnCreate has created the adapters; nothing loads until
        // then.
        if (!::amountAdapter.isInitialized) return
        val user = UserInfoModel.getUserInfo() ?: return
        HttpApiHelper.getPayData(user.username ?: "", user.token ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // Stops when CheckLoginJson reports a token failure.
                if (!CheckLoginJson.isNotTokenFailure(response)) return
                val type = object : TypeToken<BaseBean<StoreDataBean>>() {}.type
                val bean: BaseBean<StoreDataBean> = GsonUtils.parseJson(response?.body() ?: "", type)
                val data = bean.data
                // On failure it shows msg and keeps the previous content.
                if (!bean.isOk() || data == null) return ToastUtils.showShort(bean.msg)
                show(data)
            }
        })
    }

    private fun show(data: StoreDataBean) {
        rates = data.rateArr ?: RateBean()
        // Example: only twd and usd filled gives {TWD, USD} in CURRENCIES order, so TWD is
        // position 0.
        amounts = CURRENCIES.zip(
            listOf(data.twd, data.usd, data.hkd, data.cny, data.myr, data.sgd, data.thb, data.idr, data.vnd)
        ).filter { !it.second.isNullOrEmpty() }.associate { it.first to it.second!! }
        CURRENT_CURRENCY_POSITION = 0
        // default_amount_index is not range-checked here; pay() uses getOrNull, so an index past
        // the list leads to the store_choose toast.
        CURRENT_ITEM = data.default_amount_index ?: 0
        currencyAdapter.setAll(amounts.keys.toList())
        showAmounts()
        mRootView.findViewById<TextView>(R.id.tvCoupon).text = data.couponIntro ?: ""

        val shown = mapOf(PAY_PAYPAL to data.paypalShow, PAY_MOL to data.molShow, PAY_P99 to data.p99payShow)
        // The three codes are appended so types missing from paySort still appear; distinct keeps
        // first places. Example: paySort [3,1] gives 3, 1, 2.
        val order = (data.paySort ?: emptyList()) + listOf(PAY_PAYPAL, PAY_MOL, PAY_P99)
        // A type is kept only when its show flag is exactly 1, so a null flag hides it.
        typeAdapter.setAll(order.distinct().filter { shown[it] == 1 }.map { type ->
            val recommend = data.payRecommendArr?.firstOrNull { it.paytype == type }
            val succeeded = recommend?.isSuccessPay == 1
            PayTypeBean(
                name = when (type) { PAY_PAYPAL -> R.string.store_pay_paypal; PAY_MOL -> R.string.store_pay_mol; else -> R.string.store_pay_p99 },
                icon = when (type) { PAY_PAYPAL -> R.drawable.store_pay_paypal; PAY_MOL -> R.drawable.store_pay_mol; else -> R.drawable.store_pay_p99 },
                payType = type,
                payTypeCodeId = recommend?.paytypeCodeId ?: 0,
                isNextPage = type == PAY_PAYPAL && !succeeded,
                isSuccessPay = succeeded
            )
        })
        // The first visible type is preselected through choose, not onPayTypeChoose, so the PayPal
        // risk page does not open on load.
        typeAdapter.data.firstOrNull()?.let { choose(it) }
    }

    /**
     * Gives "" when there is no currency list yet.
     */
    private fun currency() = currencyAdapter.data.getOrNull(CURRENT_CURRENCY_POSITION) ?: ""

    private fun showAmounts() {
        currencyAdapter.notifyDataSetChanged()
        // Each StoreBean carries the currency code along with its amount.
        amountAdapter.setAll((amounts[currency()] ?: emptyList()).map { StoreBean(currency(), it) })
    }

    /** Rate of the currency against the one init_min_amount is given in (rate_arr). */
    fun getJiaMa(currency: String?): Float = when (currency) {
        "TWD" -> rates.twd
        "USD" -> rates.usd
        "HKD" -> rates.hkd
        "CNY" -> rates.cny
        "MYR" -> rates.myr
        "SGD" -> rates.sgd
        "THB" -> rates.thb
        "IDR" -> rates.idr
        "VND" -> rates.vnd
        else -> null
    } ?: 0f

    private fun choose(bean: PayTypeBean) {
        payType = bean
        // The chosen list always shows just the one selected type.
        chosenAdapter.setAll(listOf(bean))
    }

    fun onPayTypeChoose(bean: PayTypeBean) {
        choose(bean)
        // When embedded, the risk page is started from the parent fragment, otherwise from this
        // one.
        if (bean.isNextPage) {
            (parentFragment as? SupportFragment ?: this).start(PaypalRiskRequestFragment())
        }
    }

    private fun pay() {
        // Stops when checkLogin() returns false.
        if (!checkLogin()) return
        val user = UserInfoModel.getUserInfo() ?: return
        val type = payType
        // getOrNull covers a stale CURRENT_ITEM after the amounts changed.
        val amount = amountAdapter.data.getOrNull(CURRENT_ITEM)
        if (type == null || amount == null) return ToastUtils.showShort(R.string.store_choose)
        HttpApiHelper.payDo(type.payType, type.payTypeCodeId, user.username ?: "", user.token ?: "", amount.amount.toString(), amount.currency,
            object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (!CheckLoginJson.isNotTokenFailure(response)) return
                    val bean: BaseBean<Any> = GsonUtils.parseJson(response?.body() ?: "", object : TypeToken<BaseBean<Any>>() {}.type)
                    // Only a toast reports the outcome; on failure the server msg follows the
                    // unpaid text.
                    ToastUtils.showShort(if (bean.isOk()) getStr(R.string.store_paid) else getStr(R.string.store_unpaid) + " " + (bean.msg ?: ""))
                }
            })
    }
}
