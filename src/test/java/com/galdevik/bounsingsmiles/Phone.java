package com.galdevik.bounsingsmiles;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator with no window and taps its canvas as the gesture API does.
 * The game's classes are those of the MIDlet's class loader, so they are reached by reflection.
 */
class Phone
{

    static final String CANVAS = "com.galdevik.bounsingsmiles.MyGameCanvas";
    static final String GAME = "com.galdevik.gamelogic.Game";

    final MIDlet midlet;
    final ClassLoader loader;
    final Object canvas;
    final Object syncObject;

    /**
     * Starts the MIDlet in an emulator of its own, with empty record stores. The MIDlet of the start
     * before is let go first, so that the new emulator does not destroy it into its stores.
     */
    static Phone start() throws Exception
    {
        MIDletBridge.setCurrentMIDlet(null);
        // Record stores in memory start empty on each start; tap points in the tests assume the
        // 240 x 400 display.
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "400", "com.galdevik.bounsingsmiles.GameMIDlet"});
        return new Phone();
    }

    /**
     * Starts the MIDlet again in the same emulator, with the same record stores; the emulator
     * destroys the MIDlet that it runs first.
     */
    static Phone restart() throws Exception
    {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return new Phone();
    }

    private Phone() throws Exception
    {
        midlet = MIDletBridge.getCurrentMIDlet();
        loader = midlet.getClass().getClassLoader();
        canvas = get(midlet, "myGameCanvas");
        // Read through the MIDlet's loader: a class loaded by the test's own loader would have
        // statics of its own.
        syncObject = get(loader.loadClass(CANVAS), "syncObject");
    }

    /**
     * Taps as the gesture API does and waits for the frame that acts on it.
     */
    void tap(int x, int y) throws Exception
    {
        press(x, y);
        awaitFrame();
    }

    private void awaitFrame() throws Exception
    {
        // The flag falls when a frame takes the press; that frame holds the lock until it ends.
        waitUntil(() -> !(Boolean) get(loader.loadClass(CANVAS), "controlActionActual"));
        synchronized (syncObject)
        {
            // the frame that took the tap has ended
        }
    }

    void press(int x, int y) throws Exception
    {
        Class eventClass = loader.loadClass("com.nokia.mid.ui.gestures.GestureEvent");
        // The stub's constructor is package-private, hence setAccessible.
        Constructor event = eventClass.getDeclaredConstructor(int.class, int.class, int.class);
        event.setAccessible(true);
        // Calls the canvas's handler directly with a null zone, so no zone's rectangle is checked
        // and the press runs on the calling thread.
        Method action = canvas.getClass().getMethod("gestureAction", Object.class,
                loader.loadClass("com.nokia.mid.ui.gestures.GestureInteractiveZone"), eventClass);
        action.invoke(canvas, canvas, null, event.newInstance(1, x, y));
    }

    /**
     * Taps the middle of smile i, in the frame's lock, so that it cannot move first. The next smile
     * is moved away from it: a tap that lies on it as well collects it too.
     */
    void tapSmile(int i) throws Exception
    {
        synchronized (syncObject)
        {
            Object[] smiles = smiles();
            int x = (Integer) call(smiles[i], "getPosX");
            int y = (Integer) call(smiles[i], "getPosY");
            if (i + 1 < smiles.length)
            {
                set(smiles[i + 1], "posY", (y + 150) % 316);
            }
            // 21 is half the smile's 42 pixels, so this is its middle.
            press(x + 21, y + 21);
        }
        awaitFrame();
    }

    String scene() throws Exception
    {
        Object manager = call(loader.loadClass("com.galdevik.gamelogic.SceneManager"), "getInstance");
        return call(manager, "getCurrentScene").getClass().getSimpleName();
    }

    Object level() throws Exception
    {
        Object manager = call(loader.loadClass("com.galdevik.gamelogic.LevelManager"), "getInstance");
        return call(manager, "getCurrentLevel");
    }

    int levelState() throws Exception
    {
        return (Integer) call(level(), "getState");
    }

    Object[] smiles() throws Exception
    {
        return (Object[]) call(level(), "getSmiles");
    }

    int game(String field) throws Exception
    {
        return (Integer) get(loader.loadClass(GAME), field);
    }

    /**
     * Calls a public method by name: on the object, or static on a class.
     */
    static Object call(Object target, String name, Object... args) throws Exception
    {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        for (Method method : type.getMethods())
        {
            // The first public method, inherited ones included, with that name and argument count
            // wins; overloads of equal count are not told apart.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length)
            {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Reads a field, private or not: of the object, or static of a class.
     */
    static Object get(Object target, String name) throws Exception
    {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception
    {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception
    {
        // Only fields declared on that very class are found, not inherited ones.
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        // Gives up after 5 s, checking every 5 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
        }
    }

}
