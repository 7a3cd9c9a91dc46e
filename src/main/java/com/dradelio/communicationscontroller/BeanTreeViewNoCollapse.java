package com.dradelio.communicationscontroller;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import org.openide.explorer.view.BeanTreeView;

/**
 * A BeanTreeView whose nodes the user cannot collapse, so the device list stays in view.
 */
public class BeanTreeViewNoCollapse extends BeanTreeView {

    public BeanTreeViewNoCollapse() {
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent event) {
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
                throw new ExpandVetoException(event);
            }
        });
    }
}
