/*
 * Exposes localized text for the communications controller action and top component, each accessor
 * fetching its key through NetBeans' NbBundle lookup.
 */
package com.dradelio.communicationscontroller;

import org.openide.util.NbBundle;

class Bundle {

	static String CTL_ComAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_ComAction");
	}

	static String CTL_ComTopComponent() {
		return NbBundle.getMessage(Bundle.class, "CTL_ComTopComponent");
	}

	static String HINT_ComTopComponent() {
		return NbBundle.getMessage(Bundle.class, "HINT_ComTopComponent");
	}

	private Bundle() {
	}
}
