package xyz.belretra.collection.iterators;

import java.util.List;

/**
 * One step of a walk over a tree: the node reached and the path of nodes from the root down to
 * it, both ends included.
 */
public class TreeWalk<N> {
    private final List<N> path;

    public TreeWalk(List<N> path){
        this.path = path;
    }

    public N currentNode(){ return path.get(path.size()-1); }
    public List<N> nodePath(){ return path; }
}
