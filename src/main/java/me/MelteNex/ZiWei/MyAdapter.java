/*
 * Renders each row of a tree-backed ListView whose nodes carry String objects. The base
 * TreeListViewAdapter asks getConvertView for each visible node, and this adapter fills a row with
 * the node's icon and text. It uses a holder so that child views are looked up only when a row is
 * first inflated.
 */
package me.MelteNex.ZiWei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

public class MyAdapter extends TreeListViewAdapter<String> {

	public MyAdapter(ListView mTree, Context context,
			Tree tree) {
		super(mTree, context, tree);
	}

	@Override
	public View getConvertView(Node<String> node, int position,
			View convertView, ViewGroup parent) {
		// A new row gets its holder stored as the view tag, and a recycled row reads that tag
		// back, so both branches leave viewHolder pointing at this row's own children.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_for_listview, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.imageViewIcon = (ImageView) convertView
					.findViewById(R.id.imageViewIcon);
			viewHolder.mTextViewId = (TextView) convertView
					.findViewById(R.id.textViewID);
			viewHolder.mTextViewObj = (TextView) convertView
					.findViewById(R.id.textViewObj);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MTreeNode_Data data = node.Get_Data();
		viewHolder.imageViewIcon.setImageResource(data.iIcon);

		viewHolder.mTextViewId.setText("");
		String sObj = node.getObject();
		if(sObj != null)
		{
			viewHolder.mTextViewObj.setText(sObj);
			if (this.g_iTextSize > 0)
				viewHolder.mTextViewObj.setTextSize(this.g_iTextSize);
		}
		else
			viewHolder.mTextViewObj.setText("");

		return convertView;
	}

	private final class ViewHolder {
		ImageView imageViewIcon;
		public TextView mTextViewId;
		public TextView mTextViewObj;
	}

}
