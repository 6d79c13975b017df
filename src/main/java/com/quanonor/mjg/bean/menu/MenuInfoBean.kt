package com.quanonor.mjg.bean.menu

/**
 * The app init menu (app_init_v2). show_money, show_rank, show_activate and show_server are "1"
 * for each discovery tab the server offers; addDiscoverData lists those in discover_arr.
 */
class MenuInfoBean(
    var min_amount: String? = "",
    var min_reg_time: String? = "",
    var sort_v: String? = "hot",
    var default_menu: String? = "show_jp",
    var show_money: String? = "0",
    var show_rank: String? = "0",
    var show_activate: String? = "0",
    var show_server: String? = "0",
    var discover_arr: MutableList<String> = mutableListOf()
) {
    fun addDiscoverData() {
        discover_arr = mutableListOf()
        if (show_money == "1") discover_arr.add("show_money")
        if (show_rank == "1") discover_arr.add("show_rank")
        if (show_activate == "1") discover_arr.add("show_activate")
        if (show_server == "1") discover_arr.add("show_server")
    }
}
