/*
 * Keeps a tree of id-keyed nodes, each with an object and an MTreeNode_Data, under a hidden
 * sentinel root. Every node stores two subtree sizes: the full count, and the count still visible
 * while collapsed nodes hide their descendants. Adding, deleting and toggling a node walk up the
 * parent chain to keep both sizes right, so lookups by position and the size queries can read them
 * straight from the root. findNode searches by id, while getInAll and getInCollapse take a
 * position within the full or the visible tree. AllRecordId collects the data ids of all childless
 * nodes.
 */
package me.MelteNex.util.tree;

import java.util.ArrayList;
import java.util.List;

import me.MelteNex.ZiWei.MTreeNode_Data;

public class Tree<T> {
    /**
     * Sentinel with id -1 that every top-level node hangs under; the add methods reject negative
     * ids, so it can't clash with a real node.
     */
    private Node root = new Node(-1, null); // root节点


    /**
     * Refuses a negative id or one already in the tree; otherwise attaches the node as a top-level
     * child of the sentinel.
     */
    public boolean addRoot(int id, T object, MTreeNode_Data Data) {    // 添加root节点
        if (id < 0) {
            return false;
        }

        Node parent = findNode(id);
        if (parent != null) {
            return false;
        }

        Node newNode = new Node(id, object);
        newNode.Set_Data(Data);
        addNodeToParent(newNode, root);
        return true;
    }


    /**
     * Fails when the id is negative or already taken, or when no node has parentId.
     */
    public boolean addLeaf(int id, int parentId, Object object, MTreeNode_Data Data) {   // 添加子节点
        if (id < 0 || parentId < 0) {
            return false;
        }

        Node node = findNode(id);
        if (node != null) {
            return false;
        }

        Node parent = findNode(parentId);
        if (parent == null) {
            return false;
        }

        Node newNode = new Node(id, object);
        newNode.Set_Data(Data);
        addNodeToParent(newNode, parent);
        return true;
    }


    private void addNodeToParent(Node newNode, Node parent) { // 加在节点
        newNode.set_parent(parent);
        List<Node> children = parent.get_children();
        children.add(newNode);

        // Both the full and the collapsed size of the new node are added to every ancestor up to
        // the sentinel root, keeping each node's sizes equal to its subtree counts. Below a
        // collapsed node the new node is hidden, so from there up the collapsed sizes stay.
        int size = newNode.get_size(false);
        int sizeInCollapse = newNode.get_size(true);
        while (parent != null) {
            parent.set_size(parent.get_size(false) + size, false);

            if (!parent.getExpand()) sizeInCollapse = 0;
            parent.set_size(parent.get_size(true) + sizeInCollapse, true);

            parent = parent.get_parent();
        }
    }


    /**
     * Removes the node together with its whole subtree. The walk subtracts the same two sizes that
     * addNodeToParent added. The parent is never null here, because findNode can't return the
     * sentinel for an id of 0 or more.
     */
    public void deleteNode(int id) {  // 删除节点
        if (id < 0) {
            return;
        }

        Node node = findNode(id);
        if (node == null) {
            return;
        }

        Node parent = node.get_parent();
        List<Node> children = parent.get_children();
        children.remove(node);

        int size = node.get_size(false);
        int sizeInCollapse = node.get_size(true);
        while (parent != null) {
            parent.set_size(parent.get_size(false) - size, false);

            if (!parent.getExpand()) sizeInCollapse = 0;
            parent.set_size(parent.get_size(true) - sizeInCollapse, true);

            parent = parent.get_parent();
        }
    }

    public Node getInAll(int id) {
        return get(id, false);
    }

    public Node getInCollapse(int id) {
        return get(id, true);
    }

    /**
     * The sentinel takes the first position, so 1 is added to skip it; this matches the 1
     * subtracted in sizeOfAll and sizeOfCollapse.
     */
    private Node get(int id, boolean inCollapse) {

        return root.get(id + 1, inCollapse);
    }


    public int sizeOfAll() {
        return size(false) - 1;
    }


    public int sizeOfCollapse() {
        return size(true) - 1;
    }

    private int size(boolean inCollapse) {
        return root.get_size(inCollapse);
    }


    /**
     * Toggles the node at visible position id. Collapsing a node whose visible size is 5 (itself
     * plus 4 shown descendants) sets it to 1 and takes 4 off each expanded ancestor. Expanding
     * with children of visible sizes 2 and 3 sets it to 6 and adds 5 to each ancestor. This works
     * because the children's visible sizes are kept while they are hidden.
     */
    public boolean expandOrCollapse(int id) {  // 展开收缩 操作
        Node node = getInCollapse(id);
        if (node == null) {
            return false;
        }

        if (node.isLeaf()) {
            return false;
        }

        if (node.getExpand()) {// 节点收缩
            int size = -1 + node.get_size(true);
            node.set_size(1, true);

            Node parent = node.get_parent();
            while (parent != null) {
                if (!parent.getExpand()) {
                    return false;
                }
                parent.set_size(parent.get_size(true) - size, true);
                parent = parent.get_parent();
            }

        } else {// 节点展开
            int size = 0;
            List<Node> allChilds = node.get_children();
            for (Node child : allChilds) {
                size = size + child.get_size(true);
            }
            node.set_size(size + 1, true);

            Node parent = node.get_parent();
            while (parent != null) {
                if (!parent.getExpand()) {
                    return false;
                }

                parent.set_size(parent.get_size(true) + size, true);
                parent = parent.get_parent();
            }
        }
        node.setExpand(!node.getExpand());
        return true;
    }

    /**
     * Does the same toggle but finds the node by id, so the node may be hidden; the walk then
     * stops at the first collapsed ancestor.
     */
    public boolean expandOrCollapse_id(int id) {  // 展开收缩 操作
        Node node = findNode(id);
        if (node == null) {
            return false;
        }

        if (node.isLeaf()) {
            return false;
        }

        if (node.getExpand()) {// 节点收缩
            int size = -1 + node.get_size(true);
            node.set_size(1, true);

            Node parent = node.get_parent();
            while (parent != null) {
                if (!parent.getExpand()) {
                    break; // hidden below a collapsed ancestor, which keeps its size
                }
                parent.set_size(parent.get_size(true) - size, true);
                parent = parent.get_parent();
            }

        } else {// 节点展开
            int size = 0;
            List<Node> allChilds = node.get_children();
            for (Node child : allChilds) {
                size = size + child.get_size(true);
            }
            node.set_size(size + 1, true);

            Node parent = node.get_parent();
            while (parent != null) {
                if (!parent.getExpand()) {
                    break; // hidden below a collapsed ancestor, which keeps its size
                }

                parent.set_size(parent.get_size(true) + size, true);
                parent = parent.get_parent();
            }
        }
        node.setExpand(!node.getExpand());
        return true;
    }

    public Node findNode(int id) {
        return root.find_Node_By_Id(id, false);
    }

    public boolean EditNode(int _id, String new_txt) {
        Node node = findNode(_id);
        if (node == null) {
            return false;
        }
        node.setObject(new_txt);
        return true;
    }

    // 查找函数
    private void GetId_Fun(Node myNode, ArrayList<Integer> ary_Ids) {
        if (myNode.get_children().size() == 0)  // 证明自己是最末端
        {
            ary_Ids.add(myNode.Get_Data().iId);
        } else {
            for (int iX = 0; iX < myNode.get_children().size(); iX++) {
                GetId_Fun((Node) myNode.get_children().get(iX), ary_Ids);
            }
        }
    }

    /**
     * Clears the list first, so it holds only the ids from this call.
     */
    public void AllRecordId(ArrayList<Integer> ary_Ids) {  // 记录所有 最末端的 的ID
        ary_Ids.clear();
        GetId_Fun(this.root, ary_Ids);
    }
}
