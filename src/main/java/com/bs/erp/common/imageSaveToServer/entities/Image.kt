/*
 * Holds an image's name and path, plus an optional File; the File constructor copies
 * imageFile.path into path.
 */
package com.bs.erp.common.imageSaveToServer.entities

import java.io.File

data class Image(
    var name: String = "",
    var path: String = "",
    var imageFile: File? = null
) {
    constructor(name: String, path: String) : this(name, path, null)

    constructor(nameWithFolderName: String, imageFile: File) : this(nameWithFolderName, imageFile.path, imageFile)
}
