package com.obvezo.gsar.ui.peer;

/**
 * GSAR模型的SwingUI扩展对象Peer。
 */
public class GsarModelUIPeer extends GsarBaseUIPeer {

	
}
