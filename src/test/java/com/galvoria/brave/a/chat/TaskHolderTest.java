/*
 * Encodes one task record field by field, reads it with TaskHolder.read, and checks the header
 * fields and the two goals, first as steps and then as goals. Id 375 fills both id and taskId, and
 * the text "t" fills both name and title.
 */
package com.galvoria.brave.a.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.chat.TaskGoal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task block of the task packet (52/1) gives the task that the task list, the map and 52/4 use. */
@RunWith(RobolectricTestRunner.class)
public class TaskHolderTest {

	@Test
	public void taskRecordComesBackWithItsGoalsAsStepsAndGoals() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(375);
		out.writeByte(1);
		out.writeBoolean(true);
		out.writeUTF("t");
		out.writeUTF("icon");
		out.writeByte(1);
		out.writeShort(2);
		// The first goal's target packs chapter 3 and level 2 as chapter<<16 | level<<8: 196608 +
		// 512 = 197120.
		int key = 3 << 16 | 2 << 8;
		// Each goal has a type byte, a target int, a text, a progress and a target count. The
		// first goal stands at 1 of 3 and the second at 5 of 5.
		out.writeByte(0); out.writeInt(key); out.writeUTF("a"); out.writeInt(1); out.writeInt(3);
		out.writeByte(2); out.writeInt(7); out.writeUTF("b"); out.writeInt(5); out.writeInt(5);

		TaskHolder task = new TaskHolder();
		task.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		assertEquals(375, task.id);
		assertEquals(375, task.taskId);
		assertEquals(1, task.type);
		assertTrue(task.isMain);
		assertEquals("t", task.name);
		assertEquals("t", task.title);
		assertEquals("icon", task.getIconName());
		assertEquals(1, task.state);

		TaskStep first = task.findStep(0);
		assertEquals(0, first.type);
		assertEquals(key, first.target);
		assertEquals(1, first.progress);
		assertFalse(first.done);
		// Step 1, at 5 of 5, is done and step 0, at 1 of 3, is not. With only two goals,
		// findStep(2) gives null.
		assertTrue(task.findStep(1).done);
		assertNull(task.findStep(2));

		// goals holds the same entries as TaskGoal, with key taken from the target int and target
		// taken from the required count (3).
		TaskGoal goal = (TaskGoal) task.goals.get(0);
		assertEquals(key, goal.key);
		assertEquals(3, goal.target);
		assertEquals(2, task.goals.size());
	}
}
