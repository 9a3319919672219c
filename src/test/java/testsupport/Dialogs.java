package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that the program opens, as a user would, from a second thread.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Waits (up to 10 s) for the next dialog that shows up after this call and then hands it to
     * the action on the event thread. Call it before the code that opens the dialog.
     */
    public static void answerNext(Consumer<Dialog> action) {
        // A dialog already open at this moment is never answered, even if it is the one wanted.
        final List<Window> before = new ArrayList<Window>(Arrays.asList(Window.getWindows()));
        Thread answer = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    // Only the first new showing dialog is handled, and then the thread ends. If
                    // none appears within 10 s, it ends without any error.
                    if (w instanceof Dialog && w.isShowing() && !before.contains(w)) {
                        try {
                            SwingUtilities.invokeAndWait(() -> action.accept((Dialog) w));
                        }
                        catch (Exception ex) {
                            // This fails only the answer thread. The test sees it at most as an
                            // unanswered dialog or a timeout.
                            throw new IllegalStateException(ex);
                        }
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException ex) {
                    return;
                }
            }
        });
        // Daemon, so a thread that is still polling does not keep the JVM alive.
        answer.setDaemon(true);
        answer.start();
    }

    /**
     * The index-th component of the type inside root, in depth-first order.
     */
    public static <T> T find(Container root, Class<T> type, int index) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        // An index past the last match throws IndexOutOfBoundsException.
        return found.get(index);
    }

    /**
     * The button or menu item with this text inside root, menus included.
     */
    public static AbstractButton button(Container root, String text) {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        collect(root, AbstractButton.class, found);
        // The first match in depth-first order wins.
        for (AbstractButton b : found) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static <T> void collect(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
            if (c instanceof JMenu) {
                // Menu items live in the popup menu, not among the JMenu's children, so they are
                // walked separately.
                collect(((JMenu) c).getPopupMenu(), type, found);
            }
        }
    }
}
