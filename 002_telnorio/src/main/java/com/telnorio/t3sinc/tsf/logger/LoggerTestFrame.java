/*
 * Swing window for trying the logger by hand. Clicking its button writes one message at each of
 * the five levels through the shared SincLogger, and the console or log file then shows what each
 * appender's filters pass. Closing the window ends the JVM.
 */
package com.telnorio.t3sinc.tsf.logger;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class LoggerTestFrame extends JFrame {

    private SincLogger sincLogger;

    /**
     * The IOException can come from SincLogger.getInstance while it builds its appenders.
     */
    public LoggerTestFrame() throws HeadlessException, IOException {
        doInit();
    }

    private void doInit() throws IOException {
        sincLogger = SincLogger.getInstance();
        JButton logButton = new JButton("Log");
        // The handler uses the field set just above, so each click logs through the same shared
        // instance.
        logButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent event) {
                        sincLogger.writeLog("warn_message_test", "warn");
                        sincLogger.writeLog("info_message_test", "info");
                        sincLogger.writeLog("error_message_test", "error");
                        sincLogger.writeLog("fatal_message_test", "fatal");
                        sincLogger.writeLog("debug_message_test", "debug");
                    }
                });
        JPanel pane = (JPanel) getContentPane();
        pane.setLayout(new BorderLayout());
        pane.add(new JLabel("지민이가 만든 Logger Test... 지민 바보..^^"), BorderLayout.CENTER);
        pane.add(logButton, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(400, 300);
        // Shown last, after the content and size are in place.
        setVisible(true);
    }

    public static void main(String[] args) throws HeadlessException, IOException {
        new LoggerTestFrame();
    }
}
