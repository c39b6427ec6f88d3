/*
 * Holds one node of a generic tree with a parent link, a child list and a data record, and answers
 * preorder lookups. get and find_Node_By_Id walk the children in list order; with inCollapse set,
 * a node whose expand flag is false hides its subtree. Sizes are stored rather than recomputed, so
 * get is only right while set_size keeps them matched to the real subtrees.
 */
package me.MelteNex.util.tree;

import java.util.ArrayList;
import java.util.List;

import me.MelteNex.ZiWei.MTreeNode_Data;

/**
 * A tree node with two subtree sizes: all nodes, and the nodes visible when collapsed branches
 * are hidden. Both count the node itself. Nodes start expanded, as Tree's bookkeeping assumes.
 */
public class Node<T> {
    private int id;
    private T object;
    private Node parent = null;
    private List<Node> children = new ArrayList<Node>();
    private int size = 1, sizeInCollapse = 1;
    private boolean expand = true;
    private MTreeNode_Data data = new MTreeNode_Data();

    public Node(int id, T object) {
        this.id = id;
        this.object = object;
    }

    public void Set_Data(MTreeNode_Data Data) { data = Data; }
    public MTreeNode_Data Get_Data() { return data; }
    public void set_parent(Node parent) { this.parent = parent; }
    public Node get_parent() { return parent; }
    public List<Node> get_children() { return children; }
    public int get_size(boolean inCollapse) { return inCollapse ? sizeInCollapse : size; }

    public void set_size(int size, boolean inCollapse) {
        if (inCollapse) sizeInCollapse = size;
        else this.size = size;
    }

    // 先序遍历的第position个节点, 0为自己
    public Node get(int position, boolean inCollapse) {
        // Walks preorder by skipping whole child subtrees by their stored size: with children of
        // sizes 3 and 1, position 4 becomes 3, passes the first child (3 - 3 = 0) and lands on the
        // second child itself.
        if (position == 0) return this;
        if (inCollapse && !expand) return null;
        position--;
        for (Node child : children) {
            int n = child.get_size(inCollapse);
            if (position < n) return child.get(position, inCollapse);
            position -= n;
        }
        return null;
    }

    /**
     * Returns the first match in preorder, so with duplicate ids the earlier node wins; null if
     * none is found.
     */
    public Node find_Node_By_Id(int id, boolean inCollapse) {
        if (this.id == id) return this;
        if (inCollapse && !expand) return null;
        for (Node child : children) {
            Node n = child.find_Node_By_Id(id, inCollapse);
            if (n != null) return n;
        }
        return null;
    }

    public boolean isLeaf() { return children.isEmpty(); }
    public boolean getExpand() { return expand; }
    public void setExpand(boolean expand) { this.expand = expand; }
    public void setObject(T object) { this.object = object; }
    public T getObject() { return object; }
    public int get_id() { return id; }

    /**
     * Counts parent links up to the root, which is level 0.
     */
    public int get_level() {
        return parent == null ? 0 : parent.get_level() + 1;
    }
}
