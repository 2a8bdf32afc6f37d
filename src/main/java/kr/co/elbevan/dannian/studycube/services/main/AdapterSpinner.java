/*
 * Backs a Spinner with a list of strings. The closed spinner and its drop-down rows use different
 * layouts, but both fill the same spinnerText view. When the app_theme string resource is "black",
 * both also set a fixed text color.
 */
package kr.co.elbevan.dannian.studycube.services.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import kr.co.elbevan.dannian.studycube.R;

public class AdapterSpinner extends BaseAdapter {

    /**
     * The items shown. When this is null, getCount returns 0, so the spinner asks for no views or
     * items.
     */
    List<String> data;
    LayoutInflater inflater;
    Context context;

    public AdapterSpinner(Context context, List<String> data){
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated view is reused when the spinner passes one back. Only the text and color
        // are reset on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_center_sort_spinner_normal, parent, false);
        }

        if(data != null){

            String text = data.get(position);

            // The theme is read from a string resource on every call. Text color is changed only
            // for "black"; other themes keep the layout's color.
            if(context.getString(R.string.app_theme).equals("black"))
            {
                ((TextView) convertView.findViewById(R.id.spinnerText)).setTextColor(Color.parseColor("#ffa200"));
            }
            ((TextView) convertView.findViewById(R.id.spinnerText)).setText(text);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same as getView, except the drop-down layout is used and data is not checked for null.
        // Calls only happen when getCount is above 0.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.main_center_sort_spinner_dropdown, parent, false);
        }

        String text = data.get(position);

        if(context.getString(R.string.app_theme).equals("black"))
        {
            ((TextView) convertView.findViewById(R.id.spinnerText)).setTextColor(Color.parseColor("#ffa200"));
        }

        ((TextView) convertView.findViewById(R.id.spinnerText)).setText(text);
        return convertView;
    }
}
