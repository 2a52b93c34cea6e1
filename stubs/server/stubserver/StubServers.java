// Stand-in runner: starts the loopback translation and Wikipedia stand-ins for manual runs of the app.
package stubserver;

import java.io.File;

/**
 * Starts both stand-in servers from stubs/data (or the dir given as -Dstubs.data) on the ports given
 * as arguments (translation, wiki; default free ports), prints their addresses and runs until killed.
 */
public class StubServers {
    public static void main(String[] args) throws Exception {
        File data = new File(System.getProperty("stubs.data", "stubs/data"));
        String translate = new TranslationServer(new File(data, "translations.tsv"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        String wiki = new WikiServer(new File(data, "wiki"), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
        System.out.println("translate.address=" + translate);
        System.out.println("wiki.address=" + wiki);
        Thread.currentThread().join();
    }
}
