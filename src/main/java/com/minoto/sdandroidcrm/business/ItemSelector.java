/*
 * Screen that shows a wheel view with commit and cancel buttons from its layout, and binds the
 * three widgets to fields when it is created.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.widget.WheelView;

public class ItemSelector extends Activity implements OnClickListener
{
    
    private Button commitBTN;
    
    private Button cancelBTN;
    
    private WheelView view ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_item_int_string_layout);
        commitBTN = (Button)findViewById(R.id.commit);
        cancelBTN = (Button)findViewById(R.id.cancel);
        // The wheel view uses the id country from the layout.
        view = (WheelView)findViewById(R.id.country);
        getIntent();
    }
    
    /**
     * Matches the commit and cancel button ids; neither case does anything.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.commit:
                break;
            case R.id.cancel:
                break;
        }
        
    }
}
