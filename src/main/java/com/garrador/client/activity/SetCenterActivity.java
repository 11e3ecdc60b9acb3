/*
 * Declares an empty activity with only what BaseActivity provides.
 */
package com.garrador.client.activity;

import com.garrador.client.base.BaseActivity;

public class SetCenterActivity extends BaseActivity {

}
