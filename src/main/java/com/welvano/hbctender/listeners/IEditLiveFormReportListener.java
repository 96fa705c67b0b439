/*
 * Single-method callback that receives a Boolean edit permission flag.
 */
package com.welvano.hbctender.listeners;

public interface IEditLiveFormReportListener {

    void passScreen(Boolean canEdit);
}
