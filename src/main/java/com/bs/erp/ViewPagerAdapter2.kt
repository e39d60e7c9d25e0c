package com.bs.erp

/** The onboarding slider uses the same image pager as the main menu. */
typealias ViewPagerAdapter2 = com.bs.erp.mainManu.adapter.ViewPagerAdapter
