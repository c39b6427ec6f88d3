/*
 * Spinner adapter that draws the closed spinner and each drop-down entry the same way. Each is a
 * simple_spinner_item row showing items[position], centered, in g_iColor, with an optional size
 * override and a height tied to the text size. Both fields are read on every draw, so changing
 * them after construction affects rows drawn afterwards.
 */
package me.MelteNex.ZiWei;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MySpinnerAdapter  extends ArrayAdapter<String> {
	public String[] items = new String[]{};
	public int g_iTextSize = 0;
	public int g_iColor = Color.BLACK;
	public Context context;
	
	 public MySpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
	  super(context, textViewResourceId, objects);
	  items = objects;
	  this.context = context;
	 }
	 @Override
	 public View getDropDownView(int position, View convertView, ViewGroup parent) {
	  if (convertView == null) {
	   LayoutInflater inflater = LayoutInflater.from(context);
	   convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	  }
	  TextView label = (TextView)convertView.findViewById(android.R.id.text1);
	  label.setText(items[position]);
	  label.setGravity(Gravity.CENTER);
	  label.setTextColor(g_iColor);
	  if(g_iTextSize > 0)
		  label.setTextSize(g_iTextSize);
	  // The height is twice the current text size in pixels, so a 36 px font gives a 72 px row.
	  // Because setTextSize above takes sp, this height follows the override after scaling.
	  label.setHeight((int)(label.getTextSize()*2));  	
	  return convertView;
	 }

	  @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  if (convertView == null) {
	   LayoutInflater inflater = LayoutInflater.from(context);
	   convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	  }
	  TextView label = (TextView)convertView.findViewById(android.R.id.text1);
	  label.setText(items[position]);
	  label.setGravity(Gravity.CENTER);
	  label.setTextColor(g_iColor);
	  	  
	  if(g_iTextSize > 0)
		  label.setTextSize(g_iTextSize);
	  label.setHeight((int)(label.getTextSize()*2)); 
	  return convertView;
	 }
}
