/*
 * Displays the usage history as a four-column list (date, mobile, wifi and total) built from four
 * parallel string lists supplied by the caller. The date list is handed to ArrayAdapter, so its
 * size sets the row count, and getView reads the same index from each of the other three lists.
 */
package com.brinovio.wifi.internetspeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.LinkedList;

public class Adapt_all3LoadData extends ArrayAdapter<String> {
    Context c;
    LayoutInflater inflater;
    private LinkedList<String> DateDBIndex = new LinkedList<String>();
    private LinkedList<String> MobileData = new LinkedList<String>();
    private LinkedList<String> WifiData = new LinkedList<String>();
    private LinkedList<String> totalData = new LinkedList<String>();
    int[] logo;
    boolean[] itemChecked;


    /**
     * The four lists are kept by reference and must stay the same length; the mobile, wifi and
     * total lists need at least as many entries as the date list, or getView fails with an index
     * error.
     */
    public Adapt_all3LoadData(Context c, LinkedList<String> DateDBIndex, LinkedList<String> MobileData, LinkedList<String> WifiData, LinkedList<String> totalData) {
        super(c, R.layout.adapt_all3loaddata, DateDBIndex);

        this.c = c;
        this.DateDBIndex = DateDBIndex;
        this.MobileData = MobileData;
        this.WifiData = WifiData;

        this.totalData = totalData;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapt_all3loaddata, null);
        }

        ViewHolder holder = new ViewHolder();

        holder.tvName1 = convertView.findViewById(R.id.tvName1);
        holder.tvName2 = convertView.findViewById(R.id.tvName2);
        holder.tvName3 = convertView.findViewById(R.id.tvName3);
        holder.tvName4 = convertView.findViewById(R.id.tvName4);

        // Position 0 holds whatever the caller put first; DataLoader puts the header labels there.
        holder.tvName1.setText(DateDBIndex.get(position));
        holder.tvName2.setText(MobileData.get(position));
        holder.tvName3.setText(WifiData.get(position));
        holder.tvName4.setText(totalData.get(position));

        return convertView;
    }

    public class ViewHolder {
        TextView tvName1, tvName2, tvName3, tvName4;
        Button deleteIT;

    }
}
