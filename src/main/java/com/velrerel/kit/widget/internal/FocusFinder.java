/*
 * Picks the node that should receive focus next when the user navigates in a direction among one
 * manager's children. findNextFocusableNode first narrows the children to a candidate list. A
 * candidate must be visible and enabled and lie wholly past the current node's centre in that
 * direction; alternatively the list holds just the one child whose id the current node declares as
 * its neighbour. The closest candidate by centre-to-centre distance is then chosen. Centres are
 * measured in screen coordinates by computeFocusableNodeGravity. The two shared Rect fields are
 * overwritten on every such computation, so they only hold the most recent result.
 */
package com.velrerel.kit.widget.internal;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class FocusFinder {

    /**
     * Single shared instance, created lazily by the first getInstance call and reused for every
     * search afterwards.
     */
    private static FocusFinder sInstance = null;

    /** visible rect for node */
    private Rect mNodeVisibleRect = new Rect();

    /** visible rect for current node */
    private Rect mCurrentVisibleRect = new Rect();
    
    private FocusFinder() {}

    static FocusFinder getInstance() {
        if (sInstance == null) {
            sInstance = new FocusFinder();
        }
        return sInstance;
    }

    /**
     * Returns null when no child qualifies; the calling manager then reports that it cannot move
     * focus at this level.
     */
    FocusableNode findNextFocusableNode(FocusableNodeManager root, FocusableNode current, int direction) {
        ArrayList<FocusableNode> candidates = new ArrayList<FocusableNode>();
        filterFocusableNodesByDirection(root, current, direction, candidates);
        return candidates.isEmpty() ? null : findNextNearestFocusableNode(candidates, current, direction);
    }
    
    /**
     * Compares squared distances between centres, which orders candidates the same way as real
     * distances without a square root. Because the test is <=, a tie goes to the candidate later
     * in the list. Example: current centre (100,100) and candidate centre (130,140) give dx 30, dy
     * 40, delta 2500.
     */
    private FocusableNode findNextNearestFocusableNode(ArrayList<FocusableNode> candidates, FocusableNode current, int direction) {
        if (candidates.isEmpty()) {
            return null;
        }
        
        FocusableNode target = null;

        int[] gravity = new int[2];
        int[] currNodeGravity = new int[2];
        computeFocusableNodeGravity(current, currNodeGravity, mCurrentVisibleRect);
        
        int n = candidates.size();
        // Starting at Integer.MAX_VALUE guarantees the first candidate is accepted, so a non-empty
        // list never yields null.
        int preDelta = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            FocusableNode node = candidates.get(i);
            computeFocusableNodeGravity(node, gravity, mNodeVisibleRect);
            
            int x = gravity[0] - currNodeGravity[0];
            int y = gravity[1] - currNodeGravity[1];
            
            int delta = x * x + y * y;
            if (delta <= preDelta) {
                target = node;
                preDelta = delta;
            }
        }
        return target;
    }

    /**
     * Appends matches to considerations, allocating it if null, and returns that same list. A
     * manager with no nodes leaves it empty.
     */
    private ArrayList<FocusableNode> filterFocusableNodesByDirection(FocusableNodeManager root, FocusableNode current, int direction, ArrayList<FocusableNode> considerations) {
        int n = root.getNodeCount();
        if (n > 0) {
            if (considerations == null) {
                considerations = new ArrayList<FocusableNode>();
            }
            int[] gravity = new int[2];
            int[] currNodeGravity = new int[2];
            computeFocusableNodeGravity(current, currNodeGravity, mCurrentVisibleRect);
            
            for (int i = 0; i < n; i++) {
                FocusableNode node = root.getNodeAt(i);
                // The current node is skipped so it can never be chosen as its own next target.
                if (node == current) continue;
                View v = node.getView();
                
                // Visibility is judged up to the root node's view, so a node hidden by any
                // ancestor below that root is excluded.
                if (!isVisible(v, (ViewGroup) current.getManager().getRootNode().getView())) continue;
                if (!v.isEnabled()) continue;
                // An explicitly declared neighbour wins over any geometric candidate
                if (current.getManager().hasNextFocus(direction) && current.getManager().getNextFocus(direction) == v.getId()
                        && v.getId() != View.NO_ID) {
                    // The list is emptied so the declared neighbour becomes the only candidate,
                    // and the scan stops at once. Since the visibility and enabled checks run
                    // first, a hidden or disabled declared neighbour is passed over and geometry
                    // decides instead.
                    if (!considerations.isEmpty()) {
                        considerations.clear();
                    }
                    considerations.add(node);
                    return considerations;
                }
                
                computeFocusableNodeGravity(node, gravity, mNodeVisibleRect);
                
                // A node must lie entirely past the current centre, not merely have its centre
                // past it. Example for FOCUS_UP with current centre y 300: a node spanning
                // 100..200 (centre 150) is kept, but one spanning 250..350 (centre 300) is
                // dropped.
                boolean include = false;
                switch (direction) {
                    case FocusableNode.FOCUS_UP:
                        include = gravity[1] < currNodeGravity[1] && mNodeVisibleRect.bottom < currNodeGravity[1];
                        break;
                    case FocusableNode.FOCUS_DOWN:
                        include = gravity[1] > currNodeGravity[1] && mNodeVisibleRect.top > currNodeGravity[1];
                        break;
                    case FocusableNode.FOCUS_LEFT:
                        include = gravity[0] < currNodeGravity[0] && mNodeVisibleRect.right < currNodeGravity[0];
                        break;
                    case FocusableNode.FOCUS_RIGHT:
                        include = gravity[0] > currNodeGravity[0] && mNodeVisibleRect.left > currNodeGravity[0];
                        break;
                    // Any direction other than the four constants produces no candidates.
                    default:
                        include = false;
                }
                if (include) {
                    considerations.add(node);
                }
            }
        }
        return considerations;
    }

    /**
     * Climbs the parent chain until it reaches end or runs out of parents, failing on the first
     * ancestor that is a View and not VISIBLE. If end is not an ancestor, the climb runs to the
     * top and end's visibility is still required.
     */
    private boolean isVisible(View view, ViewGroup end) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        
        ViewParent parent = view.getParent();
        while (parent != end && parent != null) {
            if (parent instanceof View) {
                if (((View) parent).getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            parent = parent.getParent();
        }
        return end.getVisibility() == View.VISIBLE;
    }

    /**
     * A null visibleRect is replaced by a local Rect; otherwise the caller's rect is overwritten,
     * which is how the filter reads candidate bounds.
     */
    public static void computeFocusableNodeGravity(FocusableNode node, int[] resultGravity, Rect visibleRect) {
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        View v = node.getView();
        v.getGlobalVisibleRect(visibleRect);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Moves the visible rect's top-left corner onto the view's screen position while keeping
        // the visible width and height.
        visibleRect.offsetTo(x, y);
        // The centre is the left edge plus half the visible width. Example: x 100 and visible
        // width 50 give (100+100+50)/2 = 125.
        resultGravity[0] = (x + x + visibleRect.width()) / 2;
        resultGravity[1] = (y + y + visibleRect.height()) / 2;
    }
}
