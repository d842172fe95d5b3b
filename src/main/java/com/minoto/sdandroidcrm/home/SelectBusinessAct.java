/*
 * Shows the selectbusinessact layout as a ListActivity; that layout must contain a ListView with
 * id android:id/list, and no adapter is set here.
 */
package com.minoto.sdandroidcrm.home;

import android.app.ListActivity;
import android.os.Bundle;

import com.minoto.sdandroidcrm.R;

/**
 * <p>选择业务类型</p>
 */
public class SelectBusinessAct extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.selectbusinessact);
          
    }
 
}
