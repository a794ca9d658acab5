import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts dict in MicroEmulator's Headless mode, as the phone starts it, and works its screens. */
class Phone {
    final MIDlet midlet;
    final DisplayAccess display;

    /** Starts the MIDlet; args follow its class name, such as --propertiesjad FILE. */
    Phone(String... args) throws InterruptedException {
        // The bridge is static and may still report a MIDlet from an earlier test, so the wait
        // below must see a different one.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        String[] command = new String[args.length + 1];
        // "dict" is the MIDlet's class name, which Headless takes as its first argument.
        command[0] = "dict";
        System.arraycopy(args, 0, command, 1, args.length);
        Thread emulator = new Thread(() -> Headless.main(command));
        // Daemon, so a MIDlet that never exits can't keep the test JVM alive.
        emulator.setDaemon(true);
        emulator.start();
        // when the MIDlet fails to load, Headless waits for ever
        await(() -> {
            MIDlet started = MIDletBridge.getCurrentMIDlet();
            return started != null && started != before && started.getClass().getName().equals("dict")
                    && Display.getDisplay(started).getCurrent() != null;
        });
        midlet = MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Starts the MIDlet and picks Dictionary on its list. */
    static Phone openDictionary(String... args) throws InterruptedException {
        Phone phone = new Phone(args);
        phone.select("Dictionary");
        return phone;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 s with a "timed out" assertion, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    Displayable screen() {
        return display.getCurrent();
    }

    /** Picks an entry of the list on the screen, as its select key does, and waits for what it does. */
    void select(String entry) throws InterruptedException {
        List list = (List) screen();
        // If no entry matches, the selection stays as it was and that entry is still acted on.
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
            }
        }
        display.commandAction(List.SELECT_COMMAND, list);
        // Close ends the MIDlet instead of changing the screen, so either counts as done.
        await(() -> screen() != list || MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Presses the command with this label among those the phone shows for the screen. */
    void press(String label) throws InterruptedException {
        Command[] found = new Command[1];
        // The commands may show up after the screen does, so this polls. If labels repeat, the
        // last match wins.
        await(() -> {
            for (Object ui : display.getCurrentUI().getCommandsUI()) {
                if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
                    found[0] = ((CommandUI) ui).getCommand();
                }
            }
            return found[0] != null;
        });
        display.commandAction(found[0], screen());
    }

    TextField field() {
        return (TextField) ((Form) screen()).get(0);
    }

    /** Types into the search field: the form tells its listener. */
    void type(String text) {
        // MIDP does not notify the ItemStateListener when the value is set from code, so the call
        // below stands in for the form.
        field().setString(text);
        ((ItemStateListener) midlet).itemStateChanged(field());
    }

    String text(int item) {
        // Index 1 is the result; in the online tests 2 and 3 are the ad text and the ad link.
        return ((StringItem) ((Form) screen()).get(item)).getText();
    }

    /** Fires the default command of the ad link, as its key does. */
    void go() throws ReflectiveOperationException {
        Item link = ((Form) screen()).get(3);
        // MIDP's Item has no getter for its default command, so this reads the private field. It
        // breaks if the emulator renames that field.
        Field defaultCommand = Item.class.getDeclaredField("defaultCommand");
        defaultCommand.setAccessible(true);
        ((ItemCommandListener) midlet).commandAction((Command) defaultCommand.get(link), link);
    }
}
