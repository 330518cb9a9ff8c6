/*
 * Offers substring-filtered suggestions from a list of names. getFilter returns a Filter whose
 * performFiltering scans the full list on the filter's worker thread. Its publishResults then
 * swaps in the matches on the UI thread. getCount, getItem and getView read only that filtered
 * list, and the full list is never changed here.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selralia.app.gps.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private ArrayList<String> deptNames=new ArrayList<>();
    /**
     * Replaced as a whole by each published result and read by every row method; it holds no value
     * until the first result arrives.
     */
    private List<String> filtDeptNames;
    private Context context;

    public AutoCompleteAdapter(Context context, ArrayList<String> deptNames) {
        this.context = context;
        this.deptNames = deptNames;
    }

    @Override
    public int getCount() {
        // filtDeptNames stays null until a filter result is published, so no rows are reported
        // before the first filtering.
        return filtDeptNames == null ? 0 : filtDeptNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the filtered list, so a position means a suggestion row and not an index into
        // deptNames.
        return filtDeptNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.auto_complete_item ,null);
            holder.tv = convertView.findViewById(R.id.auto_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(filtDeptNames.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it has no state of its own, reads deptNames and
        // writes filtDeptNames.
        Filter nameFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<String> filtered = new ArrayList<>();
                int count = deptNames.size();
                for (int i=0; i<count; i++) {
                    String constName= deptNames.get(i);
                    // The match is a case-sensitive substring test that keeps order and
                    // duplicates. With the constraint "Sa", "Sales" matches and "sales" does not.
                    if(constName.contains(constraint)){
                        filtered.add(constName);
                    }
                }
                results.values=filtered;
                results.count=filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filtDeptNames = (List<String>) results.values;
                // An empty result still replaces the list, so getCount drops to 0, and
                // invalidation tells the view that no rows remain.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return nameFilter;
    }

    class ViewHolder {
        TextView tv;
    }
}
