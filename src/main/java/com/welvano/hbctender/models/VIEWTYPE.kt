/*
 * Lists fourteen view kinds as plain constants with no attached data or behaviour.
 */
package com.welvano.hbctender.models

enum class VIEWTYPE {
    GROUP, TEXT, DATE_TIME, DATE, SPINNER, CHECK_BOX, CHOOSE_IMAGE, TEXT_INPUT, NUMBER, PHONE_NUMBER, TEXT_DAY, CHOOSE_EMPLOYEE, DATE_ONE, TEXT_MULTIPLE
}
