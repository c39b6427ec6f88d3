/*
 * Adapts a Tree to a ListView: the row count and each row's node come from the Tree's
 * collapse-aware positions. Each tap first toggles the node in the Tree, then refreshes the list,
 * then passes the node at that position to the optional listener. Subclasses build each row view;
 * this class only indents it.
 */
package me.MelteNex.util.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Shows the visible nodes of a Tree; a row tap expands or collapses its node, then tells the
 * listener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Tree mTree;
    public int g_iTextSize = 0;
    private OnTreeNodeClickListener mListener;

    public interface OnTreeNodeClickListener {
        void onClickTreeNode(Node node, int position);
    }

    public TreeListViewAdapter(ListView listView, Context context, Tree tree) {
        mTree = tree;
        mInflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toggle must come before notifyDataSetChanged so the list redraws with the
                // new visible count.
                mTree.expandOrCollapse(position);
                notifyDataSetChanged();
                if (mListener != null)
                    mListener.onClickTreeNode(mTree.getInCollapse(position), position);
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() { return mTree.sizeOfCollapse(); }

    @Override
    public Object getItem(int position) { return mTree.getInCollapse(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node<T> node = mTree.getInCollapse(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indents 30 px per level below the first: a level-1 node gets 0, a level-3 node gets 60.
        convertView.setPadding((node.get_level() - 1) * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node<T> node, int position, View convertView, ViewGroup parent);
}
