package com.welvano.hbctender.models

import java.io.Serializable

/**
 * Nothing reads its fields yet.
 */
class EmployeeSummary : Serializable
