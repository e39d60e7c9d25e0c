package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ShopEntity

import kotlin.comparisons.compareValues

// Orders shops by name
val shopNameComparator =
        Comparator<ShopEntity> { left, right ->

            compareValues(left.name, right.name)
        }
