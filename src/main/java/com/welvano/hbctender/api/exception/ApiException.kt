package com.welvano.hbctender.api.exception

/**
 * errorMessage becomes the exception message, which the screens show.
 */
class ApiException(code: Int, errorMessage: String?) : Exception(errorMessage)
