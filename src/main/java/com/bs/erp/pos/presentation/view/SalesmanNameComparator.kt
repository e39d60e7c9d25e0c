/*
 * Orders compare by salesman name through compareValues, so a null name sorts first.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.OrderMasterEntity

class SalesmanNameComparator : Comparator<OrderMasterEntity> {
    override fun compare(o1: OrderMasterEntity, o2: OrderMasterEntity): Int =
        compareValues(o1.salesmanName, o2.salesmanName)
}
