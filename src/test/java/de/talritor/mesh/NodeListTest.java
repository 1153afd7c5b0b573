/*
 * Builds a five-node chain through every insert method, removes nodes at the head, tail and
 * middle, clears the list, and reuses the cleared nodes in a second list. After each stage it
 * checks order, ends and links.
 */
package de.talritor.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NodeListTest {

	@Test
	public void insertsAndRemovesKeepHeadTailAndLinksAndClearUnlinks() {
		NodeList list = new NodeList();
		ListNode a = new ListNode(), b = new ListNode(), c = new ListNode(), d = new ListNode(), e = new ListNode();
		list.addLast(b);
		list.addFirst(a);
		list.addLast(e);
		// The first argument is the node being inserted and the second is its neighbour, as the
		// expected order a, b, c, d, e shows.
		list.insertAfter(c, b);
		list.insertBefore(d, e);
		assertChain(list, a, b, c, d, e);
		list.remove(a);
		list.remove(e);
		list.remove(c);
		assertChain(list, b, d);
		list.clear();
		assertChain(list);
		// cleared nodes carry no old links into another list
		NodeList other = new NodeList();
		other.addFirst(d);
		other.addLast(b);
		assertChain(other, d, b);
	}

	/** The list's iteration order, head and tail, and each node's links, are the given nodes */
	private static void assertChain(NodeList list, ListNode... nodes) {
		List<Object> seen = new ArrayList<>();
		for (Object node : list) {
			seen.add(node);
		}
		assertEquals(Arrays.asList(nodes), seen);
		// An empty list must answer null for both ends.
		assertSame(nodes.length == 0 ? null : nodes[0], list.first());
		assertSame(nodes.length == 0 ? null : nodes[nodes.length - 1], list.last());
		for (int i = 0; i < nodes.length; i++) {
			// The end nodes must hold null outer links.
			assertSame(i == 0 ? null : nodes[i - 1], nodes[i].prev);
			assertSame(i == nodes.length - 1 ? null : nodes[i + 1], nodes[i].next);
		}
	}
}
