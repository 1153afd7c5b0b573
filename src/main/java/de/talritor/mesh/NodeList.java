/*
 * A doubly linked list whose links are stored in the ListNode objects themselves, so adding and
 * removing take constant time with no wrapper objects. Iteration reuses one iterator object, which
 * walks the list's cursor field. Starting a new iteration therefore resets any iteration already
 * in progress.
 */
package de.talritor.mesh;

import java.util.Iterator;

public class NodeList implements Iterable
{
	private ListNode tail = null, head = null;
	ListNode cursor = null;
	private Iterator cachedIterator;

	public NodeList()
	{
		cachedIterator = new NodeListIterator(this);
	}
	
	/**
	 * nlref is expected to be in this list already.
	 */
	public void insertBefore(ListNode node, ListNode nlref)
	{
		node.next = nlref;
		node.prev = nlref.prev;
		if(node.prev != null)
			node.prev.next = node;
		nlref.prev = node;
		if(head == nlref)
			head = node;
	}
	
	public void insertAfter(ListNode node, ListNode nlref)
	{
		node.prev = nlref;
		node.next = nlref.next;
		if(node.next != null)
			node.next.prev = node;
		nlref.next = node;
		if(nlref == tail)
			tail = node;
	}
	
	public void addLast(ListNode node)
	{
		if(tail == null)
		{
			tail = head = node;
		}
		else
		{
			insertAfter(node, tail);
		}
	}
	
	public void add(ListNode node)
	{
		addLast(node);
	}

	public void addFirst(ListNode node)
	{
		if(head == null)
		{
			head = tail = node;
		}
		else
		{
			insertBefore(node, head);
		}
	}
	
	/**
	 * The removed node keeps its own next and prev links; only its neighbours and head or tail are
	 * updated.
	 */
	public void remove(ListNode node)
	{
		if(node == head)
			head = node.next;
		if(node == tail)
			tail = node.prev;
		if(node.next != null)
			node.next.prev = node.prev;
		if(node.prev != null)
			node.prev.next = node.next;
	}
	
	public ListNode first()
	{
		return head;
	}
	
	public ListNode last()
	{
		return tail;
	}
	
	@Override
	public Iterator iterator()
	{
		// The same iterator is returned on every call. Resetting the cursor restarts any loop
		// already running over this list, so nested loops over one list interfere with each other.
		cursor = head;
		return cachedIterator;
	}
	
	public void clear()
	{
		// Clears every node's links, so the nodes can be added to a list again without stale
		// neighbours.
		cursor = head;
		while(cursor != null)
		{
			ListNode n = cursor.next;
			cursor.prev = null;
			cursor.next = null;
			cursor = n;
		}
		head = null;
		tail = null;
	}
}
