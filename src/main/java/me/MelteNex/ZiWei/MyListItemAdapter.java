/*
 * Binds a list of key-value maps to rows of a given layout, where mFrom[i] names the map key whose
 * value goes into the view with id mTo[i]. getView inflates a fresh row on every call, ignoring
 * convertView, and fills it from the map at that position.
 */
package me.MelteNex.ZiWei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MyListItemAdapter  extends BaseAdapter {
    private Context context;
    private List<? extends Map<String, ?>> mData;
    private int mResource;
    private String[] mFrom;
    private int[] mTo;
    private LayoutInflater mLayoutInflater;
    public int g_iTextSize = 0;
    
    /**
     * from and to are paired by index, so they must be the same length and hold at least one
     * entry.
     */
    public MyListItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        this.context = context;
        this.mData = data;
        this.mResource = resource;
        this.mFrom = from;
        this.mTo = to;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int i;
    	convertView = mLayoutInflater.inflate(mResource, parent, false);
    	// all target views but the last are text views; the last one is the icon
    	for(i=0;i<mTo.length-1;i++)
    	{
    		TextView textView = (TextView)convertView.findViewById(mTo[i]);
    		String str = mData.get(position).get(mFrom[i]).toString();
    		textView.setText(str);
    		if(g_iTextSize > 0)
    			textView.setTextSize(g_iTextSize);
    	}
    	// After the loop i equals mTo.length-1, so this last pair is the icon. For example, with
    	// from {"name","icon"}, name fills the text view and the icon value, such as an Integer
    	// drawable id, has its string form parsed back to an int. A non-numeric value makes
    	// parseInt throw NumberFormatException.
    	ImageView imageView = (ImageView)convertView.findViewById(mTo[i]);
    	String str = mData.get(position).get(mFrom[i]).toString();
    	int id = Integer.parseInt(str);
    	imageView.setBackgroundResource(id);
    	
        return convertView;
    }
}
