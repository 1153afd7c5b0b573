/*
 * Links live in the node itself, so a node can sit in only one NodeList at a time.
 */
package de.talritor.mesh;

public class ListNode {
	protected ListNode next, prev;
}
