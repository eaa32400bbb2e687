/*
 * Unit of work that TaskQueueThread removes from its queue and runs.
 */
package com.no.poly.artbook.relax.draw.color.view;

public interface Task {
	void execute();
}
