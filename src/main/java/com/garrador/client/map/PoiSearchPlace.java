/*
 * Activity that collects a place name and an optional city, prefilled from the starting intent's
 * "city" extra, and returns them to the caller through setResult before finishing. The "up" extra
 * chooses the input hint, the extra keys and the result code, so the caller must read the keys
 * that match the code it receives.
 */
package com.garrador.client.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;

/**
 * 输入上车/下车地点；up为"1"时返回203(upPlace, upCity)，为"2"时返回204(downPlace, downCity)
 */
public class PoiSearchPlace extends BaseActivity {
    EditText mPoiSearchInput;
    EditText mPoiSearchCity;
    Button mPoiSearchOk;
    RelativeLayout mPoiSearchReturn;
    String up;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        mPoiSearchInput = (EditText) findViewById(R.id.poiSearchInput);
        mPoiSearchCity = (EditText) findViewById(R.id.poiSearchCity);
        mPoiSearchOk = (Button) findViewById(R.id.poiSearchOk);
        mPoiSearchReturn = (RelativeLayout) findViewById(R.id.poiSearchReturn);
        Intent intent = getIntent();
        // Any value but "1", null included, takes the drop-off branch below, so a missing extra
        // returns 204.
        up = intent.getStringExtra("up");
        String city = intent.getStringExtra("city");
        Log.e("tag", "地点类型" + intent.getAction() + "···" + city);
        if (city != null) {
            mPoiSearchCity.setText(city);
        }
        mPoiSearchInput.setHint("1".equals(up) ? "请输入上车地点" : "请输入下车地点");
        mPoiSearchOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String place = mPoiSearchInput.getText().toString().trim();
                // Shadows the outer city; this field may be empty, and "" is still put into the
                // result.
                String city = mPoiSearchCity.getText().toString().trim();
                // A blank or whitespace-only place is rejected after trim, and the screen stays
                // open.
                if (TextUtils.isEmpty(place)) {
                    showToast("请输入地点");
                    return;
                }
                Intent data = new Intent();
                if ("1".equals(up)) {
                    data.putExtra("upPlace", place);
                    data.putExtra("upCity", city);
                    // 203 and 204 are custom codes, not RESULT_OK, so the caller's
                    // onActivityResult must check for these values.
                    setResult(203, data);
                } else {
                    data.putExtra("downPlace", place);
                    data.putExtra("downCity", city);
                    setResult(204, data);
                }
                finish();
            }
        });
        mPoiSearchReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and null data.
                finish();
            }
        });
    }
}
