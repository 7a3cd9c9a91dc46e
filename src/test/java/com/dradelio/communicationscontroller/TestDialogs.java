package com.dradelio.communicationscontroller;

import com.dradelio.rmessages.RMessagePopup;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.lookup.ServiceProvider;

/**
 * The dialogs of the tests: each one shown is kept, and answered with the next of ANSWERS (closed
 * when there is none); a String answers an input line with OK.
 */
@ServiceProvider(service = DialogDisplayer.class)
public class TestDialogs extends DialogDisplayer implements RMessagePopup.TestDialogDisplayer {

    static final List<NotifyDescriptor> SHOWN = new CopyOnWriteArrayList<>();
    static final Queue<Object> ANSWERS = new ConcurrentLinkedQueue<>();

    /**
     * Forgets what was shown and answers the next dialogs with these.
     */
    static void answer(Object... answers) {
        SHOWN.clear();
        ANSWERS.clear();
        ANSWERS.addAll(List.of(answers));
    }

    /**
     * @return the messages shown, as text
     */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (NotifyDescriptor descriptor : SHOWN) {
            messages.add(String.valueOf(descriptor.getMessage()));
        }
        return messages;
    }

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        SHOWN.add(descriptor);
        Object answer = ANSWERS.isEmpty() ? NotifyDescriptor.CLOSED_OPTION : ANSWERS.poll();
        if (answer instanceof String) {
            ((NotifyDescriptor.InputLine) descriptor).setInputText((String) answer);
            return NotifyDescriptor.OK_OPTION;
        }
        return answer;
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }
}
