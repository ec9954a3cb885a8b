package com.telnorio.t3sinc.ui;

import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Base of the grouped header UI (SpanTable.PVTableHeaderUI): the basic header UI, whose header
 * and renderer pane it paints with.
 */
public class NestedSubHeaderUI extends BasicTableHeaderUI {
}
