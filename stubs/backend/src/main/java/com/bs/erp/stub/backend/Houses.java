// Part of the backend stand-in for the app's server: the user's house records (kept on the device, uploaded by house_sync), answering from what it holds.
package com.bs.erp.stub.backend;

/**
 * Table "houses": the app's House rows as uploaded, each with "owner_id" (the uploading user) and
 * "item_id" (the app's own id, sent back as "id"), stored like the catalogue.
 */
final class Houses {
    private Houses() {}

    /** POST api/v5/house_sync (aemp_id, country_id, email, house_data: JSON [House], version_code): {"success", "message"}. */
    static Object houseSync(Request r) throws HttpError { return Catalog.sync(r, "houses", "house_data"); }

    /** POST api/v5/Get_HouseData (aemp_id, country_id, version_code): the user's houses, {"data": [{id, name, house_no, house_address, mobile}]}. */
    static Object houseData(Request r) throws HttpError { return Catalog.dataOf(r, "houses"); }
}
