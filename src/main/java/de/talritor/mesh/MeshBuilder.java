package de.talritor.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

/**
 * Class for build various meshes ie. a strip of quads following a 
 * one-dimensional function or a grid of tiles.
 * 
 * The vertices are arranged in a one-dimensional array with five
 * float values each: Position (3 coordinates), and texture
 * coordinates (two coordinates)
 */
public class MeshBuilder 
{
	/**
	 * Number of columns to use per tile.
	 */
	private int columnsPerTile;

	/**
	 * Number of rows to use per tile.
	 */
	private int rowsPerTile;

	/**
	 * Number of tiles to create in X-direction.
	 */
	private int tilesX;

	/**
	 * Number of tiles to create in Y-Direction
	 */
	private int tilesY;

	/**
	 * Array holding the top y-positions at the column borders.
	 */
	private float[] columnTops;

	/**
	 * Distance between subsequent columns.
	 */
	private float stepX;

	private float originX;

	private float originY;

	/**
	 * Number of columns in the grid.
	 */
	private int columnCount;

	/**
	 * Number of rows of the grid.
	 */
	private int rowCount;

	private float minU = 0.0f;
	private float maxU = 1.0f;
	private float minV = 0.0f;
	private float maxV = 1.0f;

	private float halfTexelU = 0.0f;
	private float halfTexelV = 0.0f;

	private int flipMode;
	
	/**
	 * Builds a Grid of tiles
	 * @param width			The width of the grid.
	 * @param height		The height of the grid (not used).
	 * @param originX		The x-position of the coorinate system's origin
	 * @param originY		The y-position of the coordinate system's origin.
	 * @param columnTops	List of top y-positions at the column borders. The number
	 * 						of columns is equal to the size of the array minus one.
	 * @param columns		The number of columns to use for every tile 
	 * 						(columns in the grid are still divisible this way).
	 * @param rows			Divisor of the grid's row count giving the rows per tile.
	 * @param flipMode		One of {0,1}. 0: no flip, 1: flip
	 * @param texWidth		The witdh of the texture.
	 * @param texHeight		The height of the texture.
	 * @param uvs			Array of floats with UV-coordinates. The Array is expected to
	 * 						have the form {minU,minV,maxU,maxV}.
	 */
	public Mesh buildGrid	(
								float width,
								float height,
								float originX,
								float originY,
								float[] columnTops,
								int columns,
								int rows,
								int flipMode,
								int texWidth,
								int texHeight,
								float[] uvs
							)
	{
		minU = uvs[0];
		minV = uvs[1];
		maxU = uvs[2];
		maxV = uvs[3];
		
		// There is one column per gap between border positions. The array also supplies the top y
		// of every vertex column, so it needs columnCount + 1 entries.
		this.columnCount = columnTops.length - 1;
		this.rowCount = 1;

		this.columnsPerTile = columns;
		// rowCount is fixed at 1 just above, so only rows == 1 gives a non-zero rowsPerTile. The
		// modulo and division steps below need it to be non-zero.
		this.rowsPerTile = rowCount / rows;

		assert(columnCount % columnsPerTile == 0);
		assert(rowCount % rowsPerTile == 0);

		this.tilesX = columnCount / columnsPerTile;
		this.tilesY = rowCount / rowsPerTile;

		this.columnTops = columnTops;
		// Example: 129 positions over a width of 64 give 128 columns, each 0.5 wide.
		this.stepX = width / (columnTops.length - 1);
		this.originX = originX;
		this.originY = originY;

		// This is half a texel in UV units, e.g. 1/512 for a texture 256 texels wide. It keeps
		// tile edges from sampling the neighbouring texel.
		halfTexelU = 1.0f / (texWidth * 2f);
		halfTexelV = 1.0f / (texHeight * 2f);

		this.flipMode = flipMode;
		return buildMesh();
	}

	/**
	 * Maps a grid corner to its index in the vertex array. Each tile owns a private block of
	 * (columnsPerTile+1)*(rowsPerTile+1) vertices, so a corner on a tile border exists once for
	 * each adjacent tile. An edge flag of 1 selects the copy owned by the tile to the left or
	 * below. Any other value selects the copy owned by the tile to the right or above.
	 */
	private short vertexIndex(int column, int row, int columnEdge, int rowEdge)
	{
		int columnsInTile = columnsPerTile;
		int rowsInTile = rowsPerTile;

		int xTile = column / columnsInTile;
		int columnInTile = column % columnsInTile;

		// Example with 4 columns per tile: column 4 with edge 1 gives tile 0, local column 4.
		// Otherwise it gives tile 1, local column 0.
		if(columnInTile == 0 && columnEdge == 1)
		{
			columnInTile = columnsInTile;
			xTile--;
		}

		int yTile = row / rowsInTile;
		int rowInTile = row % rowsInTile;

		if(rowInTile == 0 && rowEdge == 1)
		{
			rowInTile = rowsInTile;
			yTile--;
		}


		int tileIndex = xTile + tilesX * yTile;
		int tileCorner = tileIndex * (columnsPerTile + 1) * (rowsPerTile + 1);
		int index = tileCorner + (columnsPerTile + 1) * rowInTile + columnInTile;
		
		// Indices above 32767 do not fit a short, which limits the grid to that many vertices.
		return (short) index;
	}

	private void printFloats(float[] buffer)
	{
		int count = 0;
		System.out.print(0 +  " ");
		int i = 1;
		for(float val : buffer)
		{
			System.out.print(val + "|");
			count++;

			if(count % 5 == 0)
				System.out.print("\n" + (i++) + " ");
		}
		System.out.print("\n");
	}

	private float[] buildVertices()
	{
		assert(columnCount % columnsPerTile == 0);
		assert(rowCount % rowsPerTile == 0);

		// Each vertex takes five floats in the order x, y, z, u, v, matching the two attributes
		// declared in buildMesh.
		float[] vertices = new float[(columnsPerTile + 1) * (rowsPerTile + 1) * (tilesX * tilesY) * 5];
		int count = 0;

		for(int yTile = 0; yTile < tilesY; yTile++)// y-Iteration over tiles
		{
			for(int xTile = 0; xTile < tilesX; xTile++)// x-Iteration over tiles
			{
				for(int row = 0; row <= rowsPerTile; row++)// y-iteration within tiles
				{
					for(int column = 0; column <= columnsPerTile; column++)// x-interation within tiles
					{
						int u = columnsPerTile * xTile + column;
						int v = rowsPerTile * yTile + row;

						// Local U restarts at every tile, so the texture repeats once per tile.
						// The two overrides below inset the edges by half a texel. They also give
						// the right edge a value near 1 instead of the 0 the modulo yields.
						float texU = (float)u % columnsPerTile / columnsPerTile;
					
						if(column == 0){ texU = halfTexelU; }
						if(column == columnsPerTile) { texU = 1f - halfTexelU; }
						
						
						// With flip 1, V runs from about 1 at the bottom row of a tile to about 0
						// at its top row; without it, the other way.
						float texV;
						if(flipMode == 1)
						{
							texV = 1.0f - (float)v%rowsPerTile / rowsPerTile; 	
							if(row == 0){ texV = 1f - halfTexelV; }
							if(row == rowsPerTile) { texV = halfTexelV; }
						}
						else
						{
							texV = (float)v%rowsPerTile / rowsPerTile;
							
							if(row == 0){ texV = halfTexelV; }
							if(row == rowsPerTile) { texV = 1f - halfTexelV; }
						}

						// Height of one row at this column.
						float tileHeight = (columnTops[u]-originY) / rowCount;
						// The top vertex lands at originY + rowCount * tileHeight, which is
						// exactly columnTops[u]. With a top of 10 and originY -4, a row is 14
						// high.
						vertices[count++] = u * stepX + originX;
						vertices[count++] = v * tileHeight + originY;

						vertices[count++] = 0.0f; //z
						vertices[count++] = minU + texU * (maxU - minU);
						vertices[count++] = minV + texV * (maxV - minV);

					}
				}
			}
		}

		return vertices;
	}

	

	private Mesh buildMesh()
	{
		
		float[] vertices = buildVertices();

		// Each row takes two indices per column, plus two extra at each tile start, plus one final
		// slot for the repeated last index. Example: 128 columns in 32 tiles give 256 + 64 + 1 =
		// 321.
		short[] indices = new short[rowCount * (columnCount * 2 + 2 + tilesX * 2 - 2) + 1];
		int count = 0;

		for(int row = 0; row < rowCount; row++)
		{
			int rowEdge = 0;

			if(row % rowsPerTile == 0)
				rowEdge = -1;

			int nextRowEdge = 0;

			if((row + 1) % rowsPerTile == 0)
				nextRowEdge = 1;

			// Even rows run left to right and odd rows run back from right to left, so one strip
			// continues from row to row.
			if(row % 2 == 0)
			{
				for(int column = 0; column < columnCount; column++)
				{
					// We add the first two vertices of the row here ...
					if(column % columnsPerTile == 0)
					{
						// At each new tile the strip restarts at that tile's own left-edge copies.
						// The triangles bridging from the previous tile have zero area, because
						// both copies share the same position, so they draw nothing.
						indices[count++] = vertexIndex(column, row, -1, rowEdge);
						indices[count++] = vertexIndex(column, row + 1, -1, nextRowEdge);
					}

					int columnEdge = 0;

					if((column + 1) % columnsPerTile == 0)
						columnEdge = 1;

					// ... and for the last two vertices of a row here
					indices[count++] = vertexIndex(column + 1, row, columnEdge, rowEdge);
					indices[count++] = vertexIndex(column + 1, row + 1, columnEdge, nextRowEdge)	;
				}
			}
			else
			{
				for(int column = columnCount - 1; column >= 0 ; column--)
				{
					// We add the first two vertices of the row here ...
					if((column + 1) % columnsPerTile == 0)
					{
						indices[count++] = vertexIndex(column + 1, row, 1, rowEdge);
						indices[count++] = vertexIndex(column + 1, row + 1, 1, nextRowEdge);
					}

					int columnEdge = 0;

					if(column % columnsPerTile == 0)
						columnEdge = -1;

					// ... and for the last two verticesv of a row here
					indices[count++] = vertexIndex(column, row, columnEdge, rowEdge);
					indices[count++] = vertexIndex(column, row + 1, columnEdge, nextRowEdge)	;
				}
			}
		}

		// This should replicate the last vertex so that the 
		// triangle strip is not continued from the last to the 
		// first vertex.
		indices[count] = indices[count + 1 - 2];

		Mesh mesh = new Mesh(true, vertices.length, indices.length, 
				new VertexAttribute(Usage.Position, 3, "a_position"), 
		        new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));

		mesh.setVertices(vertices);
		mesh.setIndices(indices);

		return mesh;
	}

	private void printShorts(short[] indices) 
	{
		int count = 0;
		
		for(short index : indices)
		{
			System.out.print((float) index + "|");
			count++;
			if(count % 2 == 0) System.out.print("\n");
		}
	}

	/**
	 * 
	 * @param w				The total width used to map x-positions to U-coordinates.
	 * @param h				The period after which the texture repeats.
	 * @param d				The height added on top of the function values.

	 * @param offsetX		The offset in X-Direction
	 * @param offsetY		The y-position of the lower edge.
	 * @param data			A data array from which the function
	 *            			values are taken.
	 *            
	 * @param uvs			Array containing {minU, minV, maxU, maxV}
	 * 
	 * @param dataOffset 	The offset of the data array corresponding 
	 * 						to the first function value.
	 * @param columns 		Number of columns to draw.
	 */
	public Mesh buildStrip
	(
			float w,
			float h,
			float d,
			float offsetX,
			float offsetY,
			float[] data,
			float[] uvs,
			int dataOffset,
			int columns
	)
	{
		assert(uvs.length == 4);
		
		float uMin = uvs[0];
		float vMin = uvs[1];
		
		float uMax = uvs[2];
		float vMax = uvs[3];
		
		// Each vertex pair takes 10 floats. The first term covers one pair per column plus the
		// extra pairs at period starts, of which (int)(w/h)+1 are budgeted. The second term covers
		// the return pass.
		float[] vertices = new float[((int)(w / h) + columns + 1) * 10 + columns * 10];
		short[] indices = new short[((int)(w / h) + columns + 1) * 2 + columns * 2];
		
		int vIndex = 0;
		int iIndex = 0;
		
		for(short index = 0; index < columns; index++)
		{
			// r is the x-position modulo the period h, divided by h, as the U fraction.
			// Columns are always 0.1 apart.
			float r = (index * 0.1f - (float)Math.floor(index * 0.1f / h) * h) / h;
	        
			// At a period start, an extra pair with U at uMax closes the previous repetition
			// before the regular pair restarts at uMin. This branch is always taken at index 0.
			if(r == 0)
			{
				vertices[vIndex++] = (index * 0.1f + offsetX);
				// data must hold at least dataOffset + columns values.
				vertices[vIndex++] = data[index+dataOffset];
				vertices[vIndex++] = 0.0f;
				vertices[vIndex++] = uMax;
				vertices[vIndex++] = vMin;
	
				// Index i always refers to vertex i, so the strip follows the order in which
				// vertices are emitted.
				indices[iIndex] = (short)iIndex++;
	
				vertices[vIndex++] = (index * 0.1f + offsetX);
	            vertices[vIndex++] = data[index+dataOffset] + d;
	            vertices[vIndex++] = 0.0f;
	            vertices[vIndex++] = uMax;
	            vertices[vIndex++] = vMax;
	            
				indices[iIndex] = (short)iIndex++;
	            
			}
	        
			vertices[vIndex++] = (index * 0.1f + offsetX);
			vertices[vIndex++] = data[index+dataOffset];
			vertices[vIndex++] = 0.0f;
			vertices[vIndex++] = (uMax - uMin) * r + uMin;
			vertices[vIndex++] = vMin;
	        
			indices[iIndex] = (short)iIndex++;
	        
			vertices[vIndex++] = (index * 0.1f + offsetX);
		    vertices[vIndex++] = data[index+dataOffset] + d;
		    vertices[vIndex++] = 0.0f;
		    vertices[vIndex++] = r * (uMax - uMin) + uMin;
		    vertices[vIndex++] = vMax;

			indices[iIndex] = (short)iIndex++;
		}
		
		// The second pass walks the columns from right to left, pairing each top point with a
		// point at offsetY.
		for(short index = 0; index < columns; index++)
		{
			// Inside Top Right Inverse Order
			vertices[vIndex++] = ((columns - 1 - index)*0.1f + offsetX);
			vertices[vIndex++] = data[columns - 1 - index + dataOffset] + d;
			vertices[vIndex++] = 0.0f;
			vertices[vIndex++] = ((columns - 1 - index)*0.1f)/w * (uMax - uMin) + uMin;
			vertices[vIndex++] = vMax;
	
			indices[iIndex] = (short)iIndex++;
	
			// Inside Bottom Left Inverse Order
			vertices[vIndex++] = ((columns - 1 - index)*0.1f + offsetX);
			vertices[vIndex++] = 0.0f + offsetY;
			vertices[vIndex++] = 0.0f;
			vertices[vIndex++] = ((columns - 1 - index) * 0.1f)/w * (uMax - uMin) + uMin;
			vertices[vIndex++] = vMax;
	            
			indices[iIndex] = (short)iIndex++;
		}
	    
		Mesh mesh = new Mesh(true, vertices.length, indices.length, 
		        new VertexAttribute(Usage.Position, 3, "a_position"), 
		        new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
	
		mesh.setVertices(vertices);
		mesh.setIndices(indices);
		
		return mesh;
	}
}
