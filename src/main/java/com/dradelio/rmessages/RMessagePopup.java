package com.dradelio.rmessages;

import java.awt.Component;
import java.awt.HeadlessException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Lookup;

/**
 * Handles options dialogs and their response to code
 *
 */
public class RMessagePopup {

	/**
	 * When true, confirmation dialogs return at once according to clickYes and nothing is shown.
	 */
	public static boolean testing = false;

	public static boolean clickYes = false;

	/**
	 * Type meaning Look and Feel should not supply any options -- only use the
	 * options from the <code>JOptionPane</code>.
	 */
	public static final int DEFAULT_OPTION = -1;
	/**
	 * Type used for <code>showConfirmDialog</code>.
	 */
	public static final int YES_NO_OPTION = 0;
	/**
	 * Type used for <code>showConfirmDialog</code>.
	 */
	public static final int YES_NO_CANCEL_OPTION = 1;
	/**
	 * Type used for <code>showConfirmDialog</code>.
	 */
	public static final int OK_CANCEL_OPTION = 2;

	// Return values.
	/**
	 * Return value from class method if YES is chosen.
	 */
	public static final int YES_OPTION = 0;
	/**
	 * Return value from class method if NO is chosen.
	 */
	public static final int NO_OPTION = 1;
	/**
	 * Return value from class method if CANCEL is chosen.
	 */
	public static final int CANCEL_OPTION = 2;
	/**
	 * Return value from class method if OK is chosen.
	 */
	public static final int OK_OPTION = 0;

	// Message types. Used by the UI to determine what icon to display,
	// and possibly what behavior to give based on the type.
	/**
	 * Used for error messages.
	 */
	public static final int ERROR_MESSAGE = 0;
	/**
	 * Used for information messages.
	 */
	public static final int INFORMATION_MESSAGE = 1;
	/**
	 * Used for warning messages.
	 */
	public static final int WARNING_MESSAGE = 2;
	/**
	 * Used for questions.
	 */
	public static final int QUESTION_MESSAGE = 3;
	/**
	 * No icon is used.
	 */
	public static final int PLAIN_MESSAGE = -1;

	/**
	 * A registered TestDialogDisplayer is preferred so tests can answer dialogs. Otherwise this
	 * returns the first displayer in lookup order, or null when none is registered.
	 */
	private static DialogDisplayer getDialogDisplayer() {
		Collection<? extends DialogDisplayer> lookupAll = Lookup.getDefault().lookupAll(DialogDisplayer.class);

		for (DialogDisplayer dd : lookupAll) {
			if (dd instanceof TestDialogDisplayer) {
				return dd;
			}
		}

		// This returns on the first element, so the loop never goes past one item.
		for (Iterator<? extends DialogDisplayer> iterator = lookupAll.iterator(); iterator.hasNext();) {
			return iterator.next();

		}

		return null;
	}

	public static String showOptionsDialog(final Object message, final String title,
			final int optionType, final int messageType, Object[] options,
			Object initialValue) {

		final NotifyDescriptor nd = new NotifyDescriptor.Message(message, messageType);
		if (title != null) {
			nd.setTitle(title);
		}
		if (options != null) {
			nd.setAdditionalOptions(options);
		}
		if (initialValue != null) {
			nd.setValue(initialValue);
		}

		// Only a String result is passed back. Any other value, such as a numeric option constant,
		// yields null.
		Object notify = getDialogDisplayer().notify(nd);
		if (notify instanceof String) {
			return (String) notify;
		} else {
			return null;
		}

	}

	private static int showOptionDialog(
			final Component parentComponent,
			final Object message,
			final String title,
			final int optionType,
			final int messageType,
			final Icon icon,
			Object[] options,
			final Object initialValue) {

		final NotifyDescriptor nd
				= new NotifyDescriptor.Confirmation(message, title, optionType, messageType);

		if (title != null) {
			nd.setTitle(title);
		}
		if (options != null) {
			nd.setAdditionalOptions(options);
		}
		if (initialValue != null) {
			nd.setValue(initialValue);
		}

		// In test mode clickYes picks YES_OPTION, otherwise NO_OPTION, and the descriptor is never
		// shown.
		if (testing) {
			if (clickYes) {
				return RMessagePopup.YES_OPTION;
			} else {
				return RMessagePopup.NO_OPTION;
			}
		} else {

			Object notify = getDialogDisplayer().notify(nd);
			// Any non-numeric result maps to -1.
			if (notify instanceof Number) {
				return ((Number) notify).intValue();
			} else {
				return -1;
			}
		}
	}

	public static String showInputDialog(
			Component parentComponent,
			Object message,
			String title,
			int messageType,
			Icon icon,
			Object[] selectionValues,
			Object initialSelectionValue)
			throws HeadlessException {

		// The message must be a String, or this cast throws ClassCastException.
		final NotifyDescriptor.InputLine nd = new NotifyDescriptor.InputLine((String) message, title,
				NotifyDescriptor.OK_CANCEL_OPTION, messageType);

		if (selectionValues != null) {
			nd.setAdditionalOptions(selectionValues);
		}
		if (initialSelectionValue != null) {
			nd.setValue(initialSelectionValue);
		}

		// This goes straight to the default displayer, not getDialogDisplayer, and expects a
		// Number result.
		int notify = ((Number) DialogDisplayer.getDefault().notify(nd)).intValue();
		// Cancel or any answer other than OK gives null. Otherwise the typed text is returned.
		if (notify != RMessagePopup.OK_OPTION) {
			return null;
		} else {
			return nd.getInputText();
		}
	}

	public static int showMessageDialog(JComponent parentComponent,
			Object message, String title, int optionType, int messageType) {
		// The optionType argument is not used, and DEFAULT_OPTION is always passed.
		return showOptionDialog(parentComponent, message, title,
				RMessagePopup.DEFAULT_OPTION, messageType, null, null, null);
	}

	public static int showMessageDialog(final JComponent parentComponent,
			final Object message, final String title, final int messageType) {

		return showOptionDialog(parentComponent, message, title,
				RMessagePopup.DEFAULT_OPTION, messageType, null, null, null);

	}

	public static int showMessageDialog(JComponent parentComponent, Object message) {

		return showOptionDialog(parentComponent, message, null,
				RMessagePopup.DEFAULT_OPTION, RMessagePopup.INFORMATION_MESSAGE, null, null, null);

	}

	public static int showConfirmDialog(
			final JComponent parentComponent,
			final Object message,
			final String title,
			final int optionType,
			final int messageType) {
		return showOptionDialog(parentComponent, message, title,
				optionType, messageType, null, null, null);
	}

	public static int showConfirmDialog(
			JComponent parentComponent,
			Object message,
			String title,
			int optionType) {
		return showOptionDialog(parentComponent, message, title,
				optionType, RMessagePopup.QUESTION_MESSAGE, null, null, null);
	}

	public static int showConfirmDialog(JComponent parentComponent, Object message) {
		return showOptionDialog(parentComponent, message, null,
				RMessagePopup.YES_NO_OPTION, RMessagePopup.QUESTION_MESSAGE, null, null, null);
	}

	public static String showInputDialog(final JComponent parentComponent,
			String message, String title, int messageType) {
		return showInputDialog(parentComponent, message, title, messageType, null, null, null);

	}

	public static String showInputDialog(JComponent parentComponent, String message) {
		return showInputDialog(parentComponent, message, "Please enter response.",
				RMessagePopup.QUESTION_MESSAGE, null, null, null);
	}

	public static String showInputDialog(String message) {
		return showInputDialog(null, message);
	}

	/**
	 * A marker type. A displayer implementing it in the default Lookup takes precedence in
	 * getDialogDisplayer.
	 */
	public static interface TestDialogDisplayer {

	}

}
