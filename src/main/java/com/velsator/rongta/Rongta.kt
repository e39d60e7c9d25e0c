/*
 * Process-wide holder for the shared printer instance and its command type.
 */
package com.velsator.rongta

import com.rt.printerlibrary.printer.RTPrinter

object Rongta {

    var rtPrinter: RTPrinter<*>? = null
    var currentCmdType = 5
    private var currentConnectType = -1

}
