/*
 * Walks a NodeList by advancing the list's own cursor field, so the walk's state lives in the list
 * rather than here.
 */
package de.talritor.mesh;

import java.util.Iterator;

class NodeListIterator implements Iterator
{
	final NodeList list;
	
	NodeListIterator(NodeList list)
	{
		this.list = list;
	}
	
	@Override
	public Object next()
	{
		return nextNode();
	}
	
	@Override
	public boolean hasNext()
	{
		return list.cursor != null;
	}
	
	public ListNode nextNode()
	{
		ListNode node = list.cursor;
		// Calling this once the cursor is null throws a NullPointerException, so check hasNext
		// first.
		list.cursor = list.cursor.next;
		return node;
	}
	
	@Override
	public void remove()
	{
		throw new IllegalAccessError();
	}

}
